/*
 * Exposes a bitmap together with a string key.
 */
package app.imagecache;

import android.graphics.Bitmap;

public interface KeyedBitmap {
    Bitmap getBitmap();

    String key();
}
