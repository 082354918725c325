/*
 * Pairs a decoded bitmap with the rotation value that goes with it, both fixed at construction.
 */
package unnamed;

import android.graphics.Bitmap;

public final class DecodedBitmap {

    public final Bitmap bitmap;
    public final int rotation;

    public DecodedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }
}
