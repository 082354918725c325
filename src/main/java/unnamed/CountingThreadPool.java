/*
 * Thread-factory executor that adds a mutable counter, started at zero, for callers to read or
 * update.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class CountingThreadPool extends ThreadFactoryExecutor {

    public long count;

    public CountingThreadPool(ThreadFactory workerThreadFactory) {
        super(workerThreadFactory);
        this.count = 0L;
    }
}
