package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Every emit throws the stored error, so collection ends at the first value.
 */
public final class ThrowingCollector implements FlowCollector {

    public final Throwable error;

    public ThrowingCollector(Throwable th) {
        this.error = th;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The throw only satisfies the compiler, since sneakyThrow never returns.
        throw sneakyThrow(this.error);
    }

    // Rethrows the stored error unchanged, even if it is a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
