/*
 * Adapts a URI-based model loader to other model types. Variant 0 turns a String path or URI
 * string into a Uri, and any other variant wraps a URL in a UrlWrapper. Both then delegate
 * buildLoadData to the wrapped loader.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

public final class UrlModelLoader implements ModelLoader {

    public final int variant;

    public final ModelLoader uriLoader;

    public UrlModelLoader(ModelLoader modelLoader, int variant) {
        this.variant = variant;
        this.uriLoader = modelLoader;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, EncodeOptions options) {
        switch (this.variant) {
            case 0:
                String str = (String) obj;
                Uri uri = null;
                // TextUtils.isEmpty is true for null and for an empty string, so either gives no
                // Uri and buildLoadData returns null.
                if (!TextUtils.isEmpty(str)) {
                    // A leading slash means a file path; a string with no scheme, such as
                    // photos/a.jpg, also becomes a file Uri, while one with a scheme such as
                    // content: keeps the parsed Uri.
                    if (str.charAt(0) == '/') {
                        uri = Uri.fromFile(new File(str));
                    } else {
                        Uri parse = Uri.parse(str);
                        uri = parse.getScheme() == null ? Uri.fromFile(new File(str)) : parse;
                    }
                }
                // Only the string path asks the wrapped loader whether it handles the Uri; a
                // refusal yields null.
                if (uri == null || !this.uriLoader.handles(uri)) {
                    return null;
                } else {
                    return this.uriLoader.buildLoadData(uri, width, height, options);
                }
            default:
                URL url = (URL) obj;
                return this.uriLoader.buildLoadData(new UrlWrapper(url), width, height, options);
        }
    }

    @Override
    public final boolean handles(Object obj) {
        switch (this.variant) {
            case 0:
                String str = (String) obj;
                // Accepts every String; strings that cannot be loaded are filtered out later in
                // buildLoadData.
                return true;
            default:
                URL url = (URL) obj;
                return true;
        }
    }
}
