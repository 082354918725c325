/*
 * Loads images stored in the app's asset folder. canHandleRequest accepts file URIs whose first
 * path segment is android_asset. load opens the asset through a lazily created AssetManager and
 * wraps the stream in a ByteSource for the returned LoadResult. The AssetManager is fetched from
 * the Context under lock and reused after that.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

public final class AssetUriFetcher extends ImageRequestHandler {
    public final Object lock = new Object();
    public final Context context;
    public AssetManager assetManager;

    public AssetUriFetcher(Context context) {
        this.context = context;
    }

    @Override // unnamed.ImageRequestHandler
    public final boolean canHandleRequest(ImageRequest request) {
        Uri uri = (Uri) request.uri;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals((String) uri.getPathSegments().get(0));
    }

    @Override // unnamed.ImageRequestHandler
    public final LoadResult load(ImageRequest request, int i) {
        try {
            AssetManager assetManager = this.assetManager;
            // Set up on first use; the second null check inside the lock keeps two racing threads
            // from both calling getAssets.
            if (assetManager == null) {
                synchronized (this.lock) {
                    assetManager = this.assetManager;
                    if (assetManager == null) {
                        assetManager = this.context.getAssets();
                        this.assetManager = assetManager;
                    }
                }
            }
            // strips the "file:///android_asset/" prefix
            ByteSource source = StreamSources.source(assetManager.open(((Uri) request.uri).toString().substring(22)));
            return new LoadResult(source, 2);
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException from open, propagates unchanged without
            // being wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
