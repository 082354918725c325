/*
 * Task that writes one control frame on a MultiplexedConnection. The first constructor sets action
 * 1, which sends a ping carrying the two ints as payload. The second sets action 0, which resets
 * stream opaqueData1 with code opaqueData2. In both cases, a failed write is handed to the
 * connection's failConnection.
 */
package unnamed;

import java.io.IOException;

public final class PingFrame extends NamedRunnable {
    public final int action;

    public final MultiplexedConnection connection;

    public final int opaqueData1;

    public final int opaqueData2;

    public PingFrame(MultiplexedConnection connection, int i, int i2) {
        // The thread name shows the host and the two payload ints as 16 hex digits.
        super("OkHttp %s ping %08x%08x", connection.hostName, i, i2);
        this.action = 1;
        this.connection = connection;
        this.opaqueData1 = i;
        this.opaqueData2 = i2;
    }

    public PingFrame(MultiplexedConnection connection, Object[] objArr, int i, int i2) {
        // The caller supplies the name arguments, which fill in the host and stream placeholders.
        super("OkHttp %s stream %d", objArr);
        this.action = 0;
        this.connection = connection;
        this.opaqueData1 = i;
        this.opaqueData2 = i2;
    }

    @Override
    public final void execute() {
        switch (this.action) {
            case 0:
                int i = this.opaqueData1;
                try {
                    // keeps the IOException catch below valid
                    if (false) {
                        throw (IOException) null;
                    }
                    // resetStream declares no IOException here, so the dead branch above keeps the
                    // catch legal.
                    this.connection.frameWriter.resetStream(i, this.opaqueData2);
                } catch (IOException e) {
                    this.connection.failConnection(2, 2, e);
                }
                return;
            default:
                try {
                    this.connection.frameWriter.ping(this.opaqueData1, this.opaqueData2, true);
                } catch (IOException e) {
                    this.connection.failConnection(2, 2, e);
                }
                return;
        }
    }
}
