/*
 * Runnable that renames the running thread to a formatted name while execute runs, formatting with
 * Locale.US so numbers in the name do not vary with the device locale.
 */
package unnamed;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {

    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        byte[] bytes = ByteConstants.BYTES;
        this.threadName = String.format(Locale.US, format, args);
    }

    public abstract void execute();

    @Override  // java.lang.Runnable
    public final void run() {
        String threadName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);

        // The finally block restores the caller's thread name even when execute throws.
        try {
            this.execute();
        }
        finally {
            Thread.currentThread().setName(threadName);
        }
    }
}
