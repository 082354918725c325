/*
 * Thread factory whose action picks the thread. Action 0 wraps the runnable in
 * ThreadPriorityRunnable with mode 0 on a thread named glide-active-resources. Action 1 builds a
 * WorkerThread with 0, and any other action builds one with 2.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryImpl implements ThreadFactory {
    public final int action;

    public ThreadFactoryImpl(int i) {
        this.action = i;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (this.action) {
            case 0:
                return new Thread(new ThreadPriorityRunnable(runnable, 0), "glide-active-resources");
            case 1:
                return new WorkerThread(runnable, 0);
            default:
                return new WorkerThread(runnable, 2);
        }
    }
}
