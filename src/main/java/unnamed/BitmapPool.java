/*
 * Bitmap pool contract: fetch bitmaps by size and config, return them, trim to a size, and clear.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void trimToSize(int size);

    void put(Bitmap bitmap);

    void clearMemory();
}
