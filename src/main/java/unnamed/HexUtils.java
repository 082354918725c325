/*
 * Encodes bytes as lowercase hex using a 512-entry table built once in the static initializer, so
 * each byte costs two array reads.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexUtils {

	// first 256 entries hold the high nibble digit, the next 256 the low nibble digit
	public static final char[] HEX_DIGITS = new char[512];

	static {
		for (int i = 0; i < 256; i++) {
			// For example, i = 0x3c puts '3' at index 60 and 'c' at index 316.
			HEX_DIGITS[i] = "0123456789abcdef".charAt(i >>> 4);
            HEX_DIGITS[i | 256] = "0123456789abcdef".charAt(i & 0x0f);
        }
        byte[] hexValues = new byte[128];
        Arrays.fill(hexValues, (byte) -1);
        for (int i = 0; i < 16; i++) {
            hexValues["0123456789abcdef".charAt(i)] = (byte) i;
        }
    }

    public static void encodeByte(byte input, char[] output, int offset) {
        // Masking turns a negative byte into 0..255. For example, (byte)0xAB is -85, which masks
        // to 171; HEX_DIGITS[171] is 'a' and HEX_DIGITS[427] is 'b'.
        int b = input & 255;
        output[offset] = HEX_DIGITS[b];
        output[offset + 1] = HEX_DIGITS[b | 256];
    }

    /**
     * Writes sixteen '0' characters, one pair per zero byte, so buf needs room up to codePtr+15.
     */
    public static void encodeZeroBytes(char[] buf, int codePtr) {
        encodeByte((byte) 0, buf, codePtr);
        encodeByte((byte) 0, buf, codePtr + 2);
        encodeByte((byte) 0, buf, codePtr + 4);
        encodeByte((byte) 0, buf, codePtr + 6);
        encodeByte((byte) 0, buf, codePtr + 8);
        encodeByte((byte) 0, buf, codePtr + 10);
        encodeByte((byte) 0, buf, codePtr + 12);
        encodeByte((byte) 0, buf, codePtr + 14);
    }
}
