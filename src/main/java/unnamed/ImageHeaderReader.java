/*
 * Declares reading an image's type and orientation from either a ByteBuffer or an InputStream;
 * orientation lookups also receive a BitmapPool2.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderReader {
    ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer);

    int getOrientation(ByteBuffer byteBuffer, BitmapPool2 bitmapPool2);

    ImageHeaderParser.ImageType getType(InputStream inputStream);

    int getOrientation(InputStream inputStream, BitmapPool2 bitmapPool2);
}
