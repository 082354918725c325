/*
 * Base for runnables that carry a delay and a repeat flag, both mutable after construction.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {
    public long delay;
    public boolean repeat;

    public TimedRunnable(long j, boolean z) {
        this.delay = j;
        this.repeat = z;
    }
}
