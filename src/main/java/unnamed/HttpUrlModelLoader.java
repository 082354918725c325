/*
 * Source loader that accepts only http and https Uris. It turns each accepted Uri into a UrlModel
 * built from its string form and leaves building the load request to the wrapped loader.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class HttpUrlModelLoader implements SourceLoader {
    public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[]{"http", "https"})));
    public final SourceLoader delegate;

    public HttpUrlModelLoader(SourceLoader sourceLoader) {
        this.delegate = sourceLoader;
    }

    @Override // unnamed.SourceLoader
    public final boolean handles(Object obj) {
        // A Uri with no scheme gives null, which the set does not contain, so relative Uris are
        // rejected; matching is case-sensitive, so "HTTP" is refused.
        return SUPPORTED_SCHEMES.contains(((Uri) obj).getScheme());
    }

    @Override // unnamed.SourceLoader
    public final LoadRequest buildLoadRequest(Object obj, int i, int i2, EncodeOptions encodeOptions) {
        // The two ints and the encode options pass through unchanged.
        return this.delegate.buildLoadRequest(new UrlModel(((Uri) obj).toString()), i, i2, encodeOptions);
    }
}
