/*
 * Serves bytes from a pooled array between position and limit before falling back to the wrapped
 * stream. It returns that array to the pool as soon as the array is drained, skipped past or the
 * stream is closed. While buffered bytes remain, mark and reset do nothing and markSupported
 * reports false; after that, they pass through to the source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BufferedPoolInputStream extends InputStream{
	public final BufferPool pool;
	public final InputStream source;
	public byte buffer[];
	public int position;
	public final int limit;
	
	public BufferedPoolInputStream(BufferPool pool, InputStream stream, byte[] buf, int start, int end)
	{
		this.pool = pool;
		position = start;
		buffer = buf;
		limit = end;
		source = stream;
	}
	// Hands the buffer back to the pool once it is no longer needed.
	public final void releaseBuffer() {
        byte[] buf = buffer;
        if (buf != null) {
            // Clearing the field before releasing makes a second call a no-op, so the array goes
            // back to the pool once.
            buffer = null;
            pool.releaseByteBuffer(buf);
        }
    }

    @Override
    public final int available() throws IOException {
        if (buffer != null)
            return limit - position;
        return source.available();
    }

    @Override
    public final void close() throws IOException {
        releaseBuffer();
        source.close();
    }

    @Override
    public final void mark(int i) {
        if (buffer == null)
            source.mark(i);
    }

    @Override
    public final boolean markSupported() {
        return buffer == null && source.markSupported();
    }

    @Override
    public final int read(byte[] out, int offset, int count) throws IOException {
        if (buffer != null)
        {
            int available = limit - position;
            // A single read never mixes buffer and source. With position 10, limit 16 and count 8,
            // it copies 6 bytes, returns 6 and releases the array; the next read goes to the
            // source.
            if (count > available)
            {
                count = available;
			}
			System.arraycopy(buffer, position, out, offset, count);
			position += count;
            if (position >= limit)
                releaseBuffer();
            return count;
		}
        return source.read(out, offset, count);
    }

    @Override
    public final void reset() throws IOException {
        if (buffer == null)
            source.reset();
    }

    @Override
    public final long skip(long amount) throws IOException {
        long skip = 0;
        if (buffer != null)
        {
            // Example with 6 bytes left: amount 4 moves position to 14 and returns 4. Amount 10
            // releases the array and skips the remaining 4 in the source, returning 6 plus what
            // the source skipped.
            skip = limit - position;
            if (skip > amount)
            {
                position += (int)amount;
                return amount;
			}
			releaseBuffer();
            amount -= skip;
		}
        if (amount > 0)
            return skip + source.skip(amount);
        return skip;
    }

    @Override
    public final int read(byte[] data) throws IOException {
        return read(data, 0, data.length);
    }

    @Override
    public final int read() throws IOException {
        if (buffer != null)
        {
            // The mask keeps a byte of 0xFF from coming back as -1, which callers read as end of
            // stream.
            int read = buffer[position++] & 0xFF;
            if (position >= limit)
                releaseBuffer();
            return read;
		}
        return source.read();
    }
}
