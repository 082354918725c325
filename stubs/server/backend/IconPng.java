/*
 * Stand-in backend for this project: a plain working replacement of the real server.
 * Draws the app icons the stand-in serves under /icons/<package>.png: a small PNG whose
 * colour is derived from the package name, written with the JDK's zlib and CRC32 only.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class IconPng {

    private static final int SIZE = 48;

    private IconPng() {
    }

    static byte[] forPackage(String packageName) {
        int h = packageName.hashCode();
        int r = 64 + ((h >>> 16) & 0x7f);
        int g = 64 + ((h >>> 8) & 0x7f);
        int b = 64 + (h & 0x7f);
        byte[] raw = new byte[SIZE * (1 + SIZE * 3)];
        int p = 0;
        for (int y = 0; y < SIZE; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < SIZE; x++) {
                boolean border = x < 4 || y < 4 || x >= SIZE - 4 || y >= SIZE - 4;
                raw[p++] = (byte) (border ? r / 2 : r);
                raw[p++] = (byte) (border ? g / 2 : g);
                raw[p++] = (byte) (border ? b / 2 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            z.write(buf, 0, n);
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, SIZE);
        putInt(ihdr, 4, SIZE);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
