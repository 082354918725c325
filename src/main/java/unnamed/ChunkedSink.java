/*
 * Writes a body in HTTP/1.1 chunked transfer encoding onto the connection's buffered sink. Each
 * write emits the byte count in hex, CRLF, the bytes and CRLF, and close emits the zero-length
 * terminating chunk. A ForwardingTimeout wraps the sink's timeout so close can detach it. After
 * close, write fails and flush does nothing.
 */
package unnamed;

public final class ChunkedSink implements Sink {
    public final HttpConnection connection;

    public final ForwardingTimeout pipeTimeout;

    public boolean closed;

    public ChunkedSink(HttpConnection connection) {
        this.connection = connection;
        BufferedSink sink = connection.sink;
        this.pipeTimeout = new ForwardingTimeout(sink.timeout());
    }

    @Override
    public final Timeout timeout() {
        return this.pipeTimeout;
    }

    @Override
    public void write(final OkioBuffer source, final long n) {
        final BufferedSink sink = this.connection.sink;
        if (this.closed) {
            Preconditions2.throwIllegalState("closed");
            return;
        }
        // An empty write is skipped because a zero-size chunk would end the body early.
        if (n == 0L) {
            return;
        }
        // For 26 bytes this writes "1a\r\n", then the bytes, then "\r\n".
        sink.writeHexadecimalUnsignedLong(n);
        sink.writeUtf8("\r\n");
        sink.write(source, n);
        sink.writeUtf8("\r\n");
    }

    @Override
    public synchronized void flush() {
        if (this.closed) {
            return;
        }
        this.connection.sink.flush();
    }

    @Override
    public synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        final BufferedSink sink = this.connection.sink;
        sink.writeUtf8("0\r\n\r\n");
        final ForwardingTimeout pipeTimeout = this.pipeTimeout;
        final Timeout previousDelegate = pipeTimeout.delegate;
        // The delegate is swapped to NONE before the old one's deadline and timeout are cleared,
        // so later calls on this sink's timeout no longer reach the connection's.
        pipeTimeout.delegate = Timeout.NONE;
        previousDelegate.clearDeadline();
        previousDelegate.clearTimeout();
        // Sets the connection state to 3 once the terminator is queued.
        this.connection.state = 3;
    }
}
