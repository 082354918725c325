package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Deferred work on a StreamConnection for one pushed stream id. The request and headers variants
 * reset the stream with code 6 and then drop the id from pushedStreams. The reset variant only
 * drops the id. Which constructor is used fixes the kind and the name format handed to NamedTask.
 */
public final class PushTask extends NamedTask {
    /**
     * 0 for request, 1 for headers, 2 for reset; set only by the chosen constructor.
     */
    public final int kind;
    public final StreamConnection connection;
    public final int streamId;

    public PushTask(StreamConnection streamConnection, Object[] objArr, int i, ArrayList arrayList) {
        super("OkHttp %s Push Request[%s]", objArr);
        this.kind = 0;
        this.connection = streamConnection;
        this.streamId = i;
    }

    public PushTask(StreamConnection streamConnection, Object[] objArr, int i, ArrayList arrayList, boolean z) {
        super("OkHttp %s Push Headers[%s]", objArr);
        this.kind = 1;
        this.connection = streamConnection;
        this.streamId = i;
    }

    public PushTask(StreamConnection streamConnection, Object[] objArr, int i, int i2) {
        super("OkHttp %s Push Reset[%s]", objArr);
        this.kind = 2;
        this.connection = streamConnection;
        this.streamId = i;
    }

    @Override // unnamed.NamedTask
    public final void execute() {
        int i = this.kind;
        int i2 = this.streamId;
        StreamConnection streamConnection = this.connection;
        switch (i) {
            case 0:
                streamConnection.listenerHelper.getClass();
                try {
                    // Removal runs only after the reset write succeeds; an IOException from the
                    // write skips it, so the id stays in pushedStreams.
                    streamConnection.writer.resetStream(i2, 6);
                    // pushedStreams is changed only while holding the connection's monitor.
                    synchronized (streamConnection) {
                        streamConnection.pushedStreams.remove(i2);
                    }
                } catch (IOException ignored) {
                }
                return;
            case 1:
                streamConnection.listenerHelper.getClass();
                try {
                    streamConnection.writer.resetStream(i2, 6);
                    synchronized (streamConnection) {
                        streamConnection.pushedStreams.remove(i2);
                    }
                } catch (IOException ignored) {
                }
                return;
            default:
                // The reset kind writes no frame and only removes the id under the same lock.
                streamConnection.listenerHelper.getClass();
                synchronized (streamConnection) {
                    streamConnection.pushedStreams.remove(i2);
                    return;
                }
        }
    }
}
