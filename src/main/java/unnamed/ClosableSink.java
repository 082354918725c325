/*
 * Wraps the sink of a StreamCodec so that write, flush and close all check a closed flag. Closing
 * detaches the timeout wrapper from the codec sink's timeout and sets the codec state to 3.
 */
package unnamed;

public final class ClosableSink implements Sink {
    public final DelegatingTimeout timeout;
    public boolean closed;
    public final StreamCodec codec;

    public ClosableSink(StreamCodec codec) {
        this.codec = codec;
        this.timeout = new DelegatingTimeout(codec.sink.timeout());
    }

    @Override
    public final void close() {
        if (!this.closed) {
            this.closed = true;
            DelegatingTimeout forwarding = this.timeout;
            // NONE is swapped in before clearing, so later calls on this wrapper's timeout no
            // longer reach the codec sink's timeout, which then has its deadline and timeout
            // cleared.
            TimeoutControl previous = forwarding.delegate;
            forwarding.delegate = TimeoutControl.NONE;
            previous.clearDeadline();
            previous.clearTimeout();
            this.codec.state = 3;
        }
    }

    @Override
    public final void flush() {
        if (!this.closed) {
            this.codec.sink.flush();
        }
    }

    @Override
    public final TimeoutControl timeout() {
        return this.timeout;
    }

    @Override
    public final void write(DataBuffer source, long byteCount) {
        if (!this.closed) {
            long size = source.size;
            byte[] bytes = ByteUtils.EMPTY;
            // A negative count, or one larger than the buffer size, throws before anything reaches
            // the codec sink. For example, byteCount 10 on a 4-byte buffer fails here.
            if (byteCount < 0 || 0 > size || size < byteCount) {
                ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException = new ArrayIndexOutOfBoundsException();
                throw arrayIndexOutOfBoundsException;
            }
            this.codec.sink.write(source, byteCount);
            return;
        }
        // A write after close fails here, while a flush after close does nothing.
        Preconditions2.illegalState("closed");
    }
}
