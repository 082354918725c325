/*
 * Records that a continuation was cancelled. When no cause is given, the cause defaults to a
 * CancellationException naming the continuation. The offset of the volatile resumed flag is
 * resolved once, at class load.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancelledContinuation extends ContinuationBase
{
	private volatile int _resumed$volatile = 0;
	// Field offset of _resumed$volatile for atomic access.
	public static final long RESUMED_OFFSET;
	
	public CancelledContinuation(final ResumableContinuation continuation, final Throwable cause, final boolean markCompleted) {
        super(markCompleted, cause != null ? cause : new CancellationException("Continuation " + continuation + " was cancelled normally"));
    }
	
	static {
        try {
            RESUMED_OFFSET = UnsafeHolder.unsafe.objectFieldOffset(CancelledContinuation.class.getDeclaredField("_resumed$volatile"));
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }
	
	/**
	 * The unchecked generic cast lets any Throwable, checked ones included, be rethrown without
	 * declaring or wrapping it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
