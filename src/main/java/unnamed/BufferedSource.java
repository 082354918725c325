/*
 * Declares a buffered byte source that reads primitive values, UTF-8 text and byte strings from an
 * underlying RawSource, and also serves as a ReadableByteChannel. Its methods cover searching
 * (indexOf, rangeEquals, select), reading, skipping and buffering ahead. Only readDecimalLong,
 * readUtf8Line and readUtf8 declare EOFException.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends RawSource, ReadableByteChannel {
    public long indexOf(ImmutableBytes bytes);

    public long indexOfBytes(ImmutableBytes bytes);

    public long readAll(OkioBuffer sink);

    public long readDecimalLong() throws EOFException;

    public ImmutableBytes readByteString(long j);

    public byte readByte();

    public int readInt();

    public short readShort();

    public String readUtf8Line() throws EOFException;

    public String readUtf8(long j) throws EOFException;

    public InputStream inputStream();

    public boolean request(long j);

    public void skip(long j);

    public boolean rangeEquals(long offset, ImmutableBytes bytes);

    public void require(long j);

    public int select(SelectOptions options);

    public OkioBuffer getBuffer();
}
