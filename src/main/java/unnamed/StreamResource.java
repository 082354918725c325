/*
 * Abstract resource with a stream, content type and length; close quietly closes the stream.
 */
package unnamed;

import java.io.Closeable;

public abstract class StreamResource implements Closeable {

	@Override
	public void close() {
		StreamUtils.closeQuietly(getStream());
	}

	public abstract BufferedSource getStream();

	public abstract ContentType getHeaders();

	public abstract long getLength();
}
