package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class Worker implements Disposable {
    /**
     * Schedules the given task on this worker without delay.
     * @param run the runnable to schedule
     * @return a handle to the scheduled task
     */
    public Disposable schedule(Runnable run) {
        // Zero delay. Subclasses only have to implement scheduleWithDelay.
        return scheduleWithDelay(run, 0L, TimeUnit.NANOSECONDS);
    }


    public abstract Disposable scheduleWithDelay(Runnable run, long delay, TimeUnit unit);
}
