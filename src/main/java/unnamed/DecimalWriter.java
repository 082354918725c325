/*
 * Writes integers as ASCII decimal digits straight into a byte array and returns the offset just
 * past the last byte written. Numbers are split into groups of three digits, each looked up in a
 * precomputed table, and leading zeros are dropped only for the first group. Nothing checks
 * bounds, so callers must supply room: up to 11 bytes for an int and 20 for a long.
 */
package unnamed;

public abstract class DecimalWriter {
    public static final String minIntString = String.valueOf(Integer.MIN_VALUE);
    public static final String minLongString = String.valueOf(Long.MIN_VALUE);
    /**
     * Each entry n packs the three zero-padded ASCII digits of n into bits 16–23, 8–15 and 0–7;
     * entry 42 holds '0', '4', '2'.
     */
    public static final int[] digitTable = new int[1000];

    static {
        int i2 = 0;
        for (int i3 = 0; i3 < 10; i3++) {
            for (int i4 = 0; i4 < 10; i4++) {
                for (int i5 = 0; i5 < 10; i5++) {
                    digitTable[i2] = (i3 + 48) << 16;
                    digitTable[i2] = digitTable[i2] | ((i4 + 48) << 8);
                    digitTable[i2] = digitTable[i2] | (i5 + 48);
                    i2++;
                }
            }
        }
    }

    public static int writeInt(int i2, int i3, byte[] bArr) {
        if (i2 < 0) {
            // Negating MIN_VALUE would overflow, so its text is copied character by character
            // instead.
            if (i2 == Integer.MIN_VALUE) {
                String str = minIntString;
                for (int i6 = 0; i6 < str.length(); i6++) {
                    bArr[i3] = (byte) str.charAt(i6);
                    i3++;
                }
                return i3;
            }
            // 45 is the ASCII minus sign.
            bArr[i3] = 45;
            i2 = -i2;
            i3++;
        }
        // Values below a million need at most two groups: 56789 writes 56 unpadded, then 789
        // padded.
        if (i2 < 1000000) {
            if (i2 < 1000) {
                if (i2 < 10) {
                    bArr[i3] = (byte) (i2 + 48);
                    return i3 + 1;
                }
                return writeOneToThreeDigits(i2, i3, bArr);
            }
            int thousands = i2 / 1000;
            return writeThreeDigits(i2 - thousands * 1000, writeOneToThreeDigits(thousands, i3, bArr), bArr);
        }
        // A ten-digit int starts with 1 or 2 because the maximum is 2147483647. That digit is
        // written directly and the remaining nine are padded, so 2147483647 becomes 2 followed by
        // 147483647.
        if (i2 >= 1000000000) {
            int rest = i2 - 1000000000;
            int i4;
            if (rest >= 1000000000) {
                rest = i2 - 2000000000;
                i4 = i3 + 1;
                bArr[i3] = 50;
            } else {
                i4 = i3 + 1;
                bArr[i3] = 49;
            }
            return writeNineDigits(rest, i4, bArr);
        }
        // For seven to nine digits, 1234567 gives a millions part of 1, a thousands group of 234
        // and a last group of 567.
        int thousands = i2 / 1000;
        int millions = thousands / 1000;
        return writeThreeDigits(i2 - thousands * 1000,
                writeThreeDigits(thousands - millions * 1000, writeOneToThreeDigits(millions, i3, bArr), bArr), bArr);
    }

    public static int writeThreeDigits(int i2, int i3, byte[] bArr) {
        int i4 = digitTable[i2];
        bArr[i3] = (byte) (i4 >> 16);
        bArr[i3 + 1] = (byte) (i4 >> 8);
        bArr[i3 + 2] = (byte) i4;
        return i3 + 3;
    }

    /**
     * Writes one, two or three digits with no leading zeros, choosing by size; the value must be
     * 0–999.
     */
    public static int writeOneToThreeDigits(int i2, int i3, byte[] bArr) {
        int i4 = digitTable[i2];
        if (i2 > 9) {
            if (i2 > 99) {
                bArr[i3] = (byte) (i4 >> 16);
                i3++;
            }
            bArr[i3] = (byte) (i4 >> 8);
            i3++;
        }
        bArr[i3] = (byte) i4;
        return i3 + 1;
    }

    /**
     * Writes exactly nine zero-padded digits and is used for every group that follows a leading
     * part; the value must be below a billion.
     */
    public static int writeNineDigits(int i2, int i3, byte[] bArr) {
        int i4 = digitTable[i2 / 1000000];
        bArr[i3] = (byte) (i4 >> 16);
        bArr[i3 + 1] = (byte) (i4 >> 8);
        bArr[i3 + 2] = (byte) i4;
        int i5 = digitTable[(i2 / 1000) % 1000];
        bArr[i3 + 3] = (byte) (i5 >> 16);
        bArr[i3 + 4] = (byte) (i5 >> 8);
        bArr[i3 + 5] = (byte) i5;
        int i6 = digitTable[i2 % 1000];
        bArr[i3 + 6] = (byte) (i6 >> 16);
        bArr[i3 + 7] = (byte) (i6 >> 8);
        bArr[i3 + 8] = (byte) i6;
        return i3 + 9;
    }

    public static int writeLong(byte[] bArr, int i2, long j) {
        if (j < 0) {
            // Values in int range are delegated to writeInt. -2147483648 itself is excluded here
            // and takes the long path: a minus sign, then high part 2, then low part 147483648.
            if (j > -2147483648L) {
                return writeInt((int) j, i2, bArr);
            }
            if (j == Long.MIN_VALUE) {
                String str = minLongString;
                for (int i3 = 0; i3 < str.length(); i3++) {
                    bArr[i2] = (byte) str.charAt(i3);
                    i2++;
                }
                return i2;
            }
            bArr[i2] = 45;
            j = -j;
            i2++;
        } else if (j <= 2147483647L) {
            return writeInt((int) j, i2, bArr);
        }
        // Splits the value into the part above its last nine digits and those nine digits, which
        // are always written padded at the end.
        long j2 = j / 1000000000;
        long j3 = j - (1000000000 * j2);
        if (j2 < 1000000000) {
            int high = (int) j2;
            if (high < 1000000) {
                if (high < 1000) {
                    i2 = writeOneToThreeDigits(high, i2, bArr);
                } else {
                    int thousands = high / 1000;
                    i2 = writeThreeDigits(high - thousands * 1000, writeOneToThreeDigits(thousands, i2, bArr), bArr);
                }
            } else {
                int thousands = high / 1000;
                int millions = thousands / 1000;
                i2 = writeThreeDigits(high - thousands * 1000,
                        writeThreeDigits(thousands - millions * 1000, writeOneToThreeDigits(millions, i2, bArr), bArr),
                        bArr);
            }
        } else {
            // A high part of a billion or more means a 19-digit value. Its leading digit, at most
            // 9, comes first, followed by two padded groups of nine.
            long j5 = j2 / 1000000000;
            i2 = writeNineDigits((int) (j2 - (1000000000 * j5)), writeOneToThreeDigits((int) j5, i2, bArr), bArr);
        }
        return writeNineDigits((int) j3, i2, bArr);
    }
}
