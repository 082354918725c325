/*
 * Decodes animated images with the platform ImageDecoder. Kind 0 accepts a ByteBuffer, and any
 * other kind accepts an InputStream. handles reads the header through the parsers held by decoder
 * and accepts only animated WebP, or animated AVIF on API 31 and above; it returns false for every
 * other type. decode then passes the source and the requested size to CallWrapper.decodeBitmap.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ImageDecoderAdapter implements ResourceDecoder {
    public final int kind;
    public final CallWrapper decoder;

    public ImageDecoderAdapter(CallWrapper callWrapper, int i) {
        this.kind = i;
        this.decoder = callWrapper;
    }

    @Override
    public final boolean handles(Object object, EncodeOptions encodeOptions) {
        ImageHeaderParser$ImageType imageTypeFromStream;
        boolean z;
        ImageHeaderParser$ImageType imageTypeFromBuffer;
        boolean z2;
        int i = this.kind;
        CallWrapper callWrapper = this.decoder;
        switch (i) {
            case 0:
                imageTypeFromBuffer = ImageTypeDetector.getImageTypeFromBuffer((ArrayList) callWrapper.parsers, (ByteBuffer) object);
                // For example, ANIMATED_AVIF on API 30 yields false, while ANIMATED_WEBP yields
                // true at any API level.
                if (imageTypeFromBuffer != ImageHeaderParser$ImageType.ANIMATED_WEBP && (Build.VERSION.SDK_INT < 31 || imageTypeFromBuffer != ImageHeaderParser$ImageType.ANIMATED_AVIF)) {
                    z2 = false;
                } else {
                    z2 = true;
                }
                return z2;
            default:
                // The stream path also passes decoder's ByteArrayPool to the header parsing.
                imageTypeFromStream = ImageTypeDetector.getImageTypeFromStream((ArrayList) callWrapper.parsers, (InputStream) object, (ByteArrayPool) callWrapper.pool);
                if (imageTypeFromStream != ImageHeaderParser$ImageType.ANIMATED_WEBP && (Build.VERSION.SDK_INT < 31 || imageTypeFromStream != ImageHeaderParser$ImageType.ANIMATED_AVIF)) {
                    z = false;
                } else {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public final DecodedResource decode(Object object, int i, int i2, EncodeOptions encodeOptions) throws IOException {
        switch (this.kind) {
            case 0:
                return CallWrapper.decodeBitmap(ImageDecoder.createSource((ByteBuffer) object), i, i2, encodeOptions);
            default:
                // The stream is first converted by FileWriter.toByteBuffer, so both kinds decode
                // through a ByteBuffer source.
                return CallWrapper.decodeBitmap(ImageDecoder.createSource(FileWriter.toByteBuffer((InputStream) object)), i, i2, encodeOptions);
        }
    }
}
