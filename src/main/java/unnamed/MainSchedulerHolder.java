/*
 * Holds the main-thread ObserveScheduler, read once from MainExecutors when the class is
 * initialized. A null there is raised through ThrowableUtils.wrapOrThrow, which aborts class
 * initialization.
 */
package unnamed;

public abstract class MainSchedulerHolder {
    public static final ObserveScheduler scheduler;

    static {
        ObserveScheduler mainScheduler;
        try {
            mainScheduler = MainExecutors.mainExecutor;
            if (mainScheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable th) {
            throw ThrowableUtils.wrapOrThrow(th);
        }
        scheduler = mainScheduler;
    }

    public static ObserveScheduler getScheduler() {
        ObserveScheduler observeScheduler = scheduler;
        // scheduler is final and set non-null by a successful static block, so this fallback is
        // not reached in normal use.
        if (observeScheduler != null) {
            return observeScheduler;
        }
        ErrorHelper.throwNullPointer("scheduler == null");
        return null;
    }
}
