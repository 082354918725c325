/*
 * Finds thumbnail file paths in the media store for an image or a video content URI. Kind 0
 * queries image thumbnails and any other kind video thumbnails. Both projections request only the
 * _data column, and build hands this object to a thumbnail loader, which uses it as the query
 * source.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailLoader implements ModelLoaderFactory {
    public static final String[] IMAGE_DATA_PROJECTION;
    public static final String[] VIDEO_DATA_PROJECTION;
    public final ContentResolver resolver;
    public final int kind;

    static {
        IMAGE_DATA_PROJECTION = new String[]{"_data"};
        VIDEO_DATA_PROJECTION = new String[]{"_data"};
    }

    public ThumbnailLoader(ContentResolver contentResolver, int kind) {
        this.kind = kind;
        this.resolver = contentResolver;
    }

    /**
     * Uses the URI's last path segment as the media id. Example: a URI ending in /42 binds "42" to
     * image_id or video_id. The resolver may return null, and the caller must handle that.
     */
    public Cursor query(Uri uri) {
        ContentResolver resolver;
        Uri contentUri;
        String[] selectionArgs;
        switch (this.kind) {
            case 0:
                resolver = this.resolver;
                selectionArgs = new String[] {uri.getLastPathSegment()};
                contentUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                return resolver.query(contentUri, ThumbnailLoader.IMAGE_DATA_PROJECTION, "kind = 1 AND image_id = ?", selectionArgs, null);
            default:
                resolver = this.resolver;
                selectionArgs = new String[] {uri.getLastPathSegment()};
                contentUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                return resolver.query(contentUri, ThumbnailLoader.VIDEO_DATA_PROJECTION, "kind = 1 AND video_id = ?", selectionArgs, null);
        }
    }

    @Override
    public ModelLoader build(ModelInput input) {
        return new ThumbnailModelLoader(this);
    }
}
