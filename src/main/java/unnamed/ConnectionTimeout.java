/*
 * Watchdog for a FrameStream. When its timer fires, it asks the stream to close later and queues a
 * ping on the shared connection to check that the peer is still alive. throwIfTimedOut turns an
 * expired timer into a SocketTimeoutException.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.concurrent.RejectedExecutionException;

public final class ConnectionTimeout extends WatchdogTimer {
    public final FrameStream owner;

    public ConnectionTimeout(FrameStream owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimedOut() {
        this.owner.closeLater(6);
        StreamConnection connection = this.owner.connection;
        // Send one ping unless an earlier one is still awaiting its pong
        synchronized (connection) {
            long received = connection.pongsReceived;
            long sent = connection.pingsSent;
            if (received < sent) {
                return;
            }
            connection.pingsSent = sent + 1;
            // The pong is due one second (1,000,000,000 ns) after the ping is counted.
            connection.pongDeadlineNanos = System.nanoTime() + 1000000000;
        }
        try {
            // A rejected task, for example from an executor that has shut down, is ignored, and
            // pingsSent stays raised.
            connection.writerExecutor.execute(new ConnectionPingTask(connection, new Object[]{connection.connectionName}));
        } catch (RejectedExecutionException ignored) {
        }
    }

    public final void throwIfTimedOut() throws SocketTimeoutException {
        if (exitTimeout()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
