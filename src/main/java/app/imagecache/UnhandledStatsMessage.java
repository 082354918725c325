/*
 * Runnable that throws an AssertionError naming the message's what code, on whichever thread runs
 * it.
 */
package app.imagecache;

import android.os.Message;

public final class UnhandledStatsMessage implements Runnable {

    public final Message message;

    public UnhandledStatsMessage(Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        throw new AssertionError("Unhandled stats message." + message.what);
    }
}
