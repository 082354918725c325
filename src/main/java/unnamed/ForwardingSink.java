/*
 * Base sink that passes every write, flush, close and timeout request straight to a wrapped sink;
 * subclasses override the non-final methods to intercept data.
 */
package unnamed;

public abstract class ForwardingSink implements Sink {
    public final Sink delegate;

    public ForwardingSink(Sink sink) {
        this.delegate = sink;
    }

    @Override
    public void write(OkioBuffer source, long byteCount) {
        this.delegate.write(source, byteCount);
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(this.getClass().getSimpleName()).append('(');
        builder.append((Object) this.delegate);
        return builder.append(')').toString();
    }
}
