/*
 * HandlerThread subclass passing its name and thread priority straight through.
 */
package unnamed;

import android.os.HandlerThread;

public final class WorkerThread extends HandlerThread {
    public WorkerThread(String name, int priority) {
        super(name, priority);
    }
}
