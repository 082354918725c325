/*
 * Base scheduler whose subclasses supply workers. Direct scheduling creates a new worker per call,
 * wraps the runnable in a DisposeTask bound to that worker and returns the task as the cancel
 * handle. Immediate scheduling is a zero-nanosecond delay.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler
{
	
	// Reads the scheduler system properties; the values are not kept.
	static {
        Boolean.getBoolean("rx2.scheduler.use-nanotime");
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }
	
	public abstract Worker createWorker();
	
	public Disposable scheduleDirect(final Runnable runnable) {
        return this.scheduleDelayed(runnable, 0L, TimeUnit.NANOSECONDS);
    }
	
	public Disposable scheduleDelayed(final Runnable runnable, final long n, final TimeUnit timeUnit) {
        final Worker worker = this.createWorker();
        final DisposeTask task = new DisposeTask(runnable, worker);
        worker.scheduleWithDelay(task, n, timeUnit);
                    return task;
    }
}
