/*
 * Wraps a stream and counts every byte it delivers. If the source reports end of stream before the
 * expected total arrives, it throws an IOException stating the expected and read counts.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthCheckingInputStream extends FilterInputStream{
	public final long expected;
	public int count;
	
	public LengthCheckingInputStream(final InputStream inputStream, final long expected) {
		super(inputStream);
		this.expected = expected;
	}
	
	// Counts bytes read; at end of stream fails if fewer than expected arrived.
	public final void checkCount(final int n) throws IOException {
		if (n >= 0) {
			this.count += n;
		}
		else if (this.expected - this.count > 0L) {
			throw new IOException(StringFormatter.buildWithLong(this.expected, "Failed to read all expected data, expected: ", ", but read: ").append(this.count).toString());
		}
	}
	
	@Override
	public final synchronized int available() throws IOException {
		// Reports at least the bytes still owed: with expected 100 and count 40, it returns 60
		// even if the source has fewer available.
		return (int)Math.max(this.expected - this.count, this.in.available());
	}
	
	@Override
	public final synchronized int read() throws IOException {
		final int read = super.read();
		this.checkCount((read >= 0) ? 1 : -1);
		return read;
	}
	
	@Override
	public final int read(final byte[] array) throws IOException {
		return this.read(array, 0, array.length);
	}
	
	@Override
	public final synchronized int read(final byte[] array, final int n, int read) throws IOException {
		read = super.read(array, n, read);
		checkCount(read);
		return read;
	}
}
