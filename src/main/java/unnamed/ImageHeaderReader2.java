/*
 * Declares the reads an image header parser takes from a byte source: unsigned and signed shorts,
 * bulk reads and skips; the reads throw at end of input.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;

public interface ImageHeaderReader2 {
	int readUnsignedShort() throws DefaultImageHeaderParser$Reader$EndOfFileException;

	short readShort() throws DefaultImageHeaderParser$Reader$EndOfFileException;

	int readFully(final int byteCount, final byte[] buffer) throws DefaultImageHeaderParser$Reader$EndOfFileException;

	long skip(final long total);
}
