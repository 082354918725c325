/*
 * Wraps a Source and counts the bytes it yields against an expected length. Reading past that
 * length, or reaching end of stream before it, throws an IOException. When enforceLimit is set,
 * each request is capped at the bytes still remaining, and -1 is returned once exactly the limit
 * has been read.
 */
package unnamed;

import java.io.IOException;

public final class FixedLengthSource extends ForwardingSource {
    public long bytesRead;
    public final long limit;
    public final boolean enforceLimit;

    public FixedLengthSource(Source source, long j, boolean z) {
        super(source);
        this.limit = j;
        this.enforceLimit = z;
    }

    @Override // unnamed.ForwardingSource, unnamed.Source
    public final long read(OkioBuffer okioBuffer, long j) {
        okioBuffer.getClass();
        if (this.bytesRead <= this.limit) {
            if (this.enforceLimit) {
                long j2 = this.limit;
                long j3 = this.bytesRead;
                long j4 = j2 - j3;
                if (j4 == 0) {
                    return -1L;
                }
                // Example: with limit 100 and 60 bytes already read, a request for 8192 is cut to
                // 40.
                j = Math.min(j, j4);
            }
        } else {
            // Once the count is past the limit, the delegate is still called but asked for zero
            // bytes.
            j = 0;
        }
        long read = delegate.read(okioBuffer, j);
        if (read != -1) {
            this.bytesRead += read;
        }
        long j5 = this.bytesRead;
        long j6 = this.limit;
        // The method returns normally unless the count has passed the limit, or the delegate
        // returned -1 before the limit was reached.
        if ((j5 >= j6 || read != -1) && j5 <= j6) {
            return read;
        }
        if (read > 0 && j5 > j6) {
            // The excess is trimmed from the end of the caller's buffer: all of the buffer moves
            // to a scratch buffer, only size minus excess moves back, and the rest is cleared.
            // Example: buffer size 50, limit 100, count 110 keeps 40 bytes.
            long j7 = okioBuffer.size - (j5 - j6);
            OkioBuffer okioBuffer2 = new OkioBuffer();
            okioBuffer2.writeFrom(okioBuffer);
            okioBuffer2.moveTo(okioBuffer, j7);
            okioBuffer2.clear();
        }
        throw sneakyThrow(new IOException("expected " + this.limit + " bytes but got " + this.bytesRead));
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
