/*
 * Holds the char and byte buffers borrowed for one use, together with their pool, a lock and a
 * shared flag. Releasing a byte buffer drops the held reference and puts the array into slot 0 of
 * the pool.
 */
package unnamed;

public final class BufferContext {
    public char[] charBufferAlt;
    public final ByteArrayPool pool;
    public final Object lock;
    public final boolean shared;
    public char[] charBuffer;
    public byte[] byteBuffer;
    public byte[] byteBufferAlt;
    public int refCount;

    public BufferContext(ByteArrayPool pool, Object lock, boolean shared) {
        this.pool = pool;
        this.lock = lock;
        this.shared = shared;
    }

    public final void releaseByteBuffer(byte[] array) {
        if (array == null) {
            return;
        }
        // The released array must be the held one or at least as long; a shorter one fails instead
        // of going into the pool.
        if (array == this.byteBuffer || array.length >= this.byteBuffer.length) {
            this.byteBuffer = null;
            pool.slots.set(0, array);
        } else {
            Preconditions2.fail("Trying to release buffer smaller than original");
        }
    }
}
