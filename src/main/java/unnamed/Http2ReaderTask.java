/*
 * A named background task whose run method a() does one of three jobs, picked by kind. Kind 2 owns
 * the session and its frame reader, reads frames until the reader stops while passing itself to
 * the reader, and then shuts the session down with codes that depend on how reading ended. Kinds 0
 * and 1 are built with that reader task as owner and reach the session through owner.owner. Kind 0
 * hands a new stream to the session listener. Kind 1 merges received settings into the remote
 * options, applies them on the writer, resizes stream send windows and queues an
 * OptionsChangedTask.
 */
package unnamed;

import java.io.IOException;

public final class Http2ReaderTask extends cc0 {
    /**
     * 0 for stream delivery, 1 for settings and 2 for the reader loop; in a() the default branch
     * handles 2.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public Http2ReaderTask(Http2ReaderTask owner, Object[] objects, SessionStream stream) {
        super("OkHttp %s stream %d", objects);
        this.kind = 0;
        this.owner = owner;
        this.payload = stream;
    }

    public Http2ReaderTask(Http2Session owner, FrameReader source) {
        super("OkHttp %s", owner.name);
        this.kind = 2;
        this.owner = owner;
        this.payload = source;
    }

    public Http2ReaderTask(Http2ReaderTask owner, Object[] objects, Option option) {
        super("OkHttp %s ACK Settings", objects);
        this.kind = 1;
        this.owner = owner;
        this.payload = option;
    }

    @Override
    public final void a() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                SessionStream stream = (SessionStream) this.payload;
                Http2Session session = (Http2Session) ((Http2ReaderTask) this.owner).owner;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    session.listener.onStream(stream);
                } catch (IOException e) {
                    // A listener IOException is logged with the session name and the stream is
                    // closed with code 2; an IOException from that close is ignored.
                    LogPlatform.INSTANCE.log(4, "Http2Connection.Listener failure for " + session.name, e);
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        stream.close(2, e);
                    } catch (IOException e2) {
                    }
                }
                return;
            }
            case 1: {
                SessionStream[] streamsToUpdate = null;
                long delta;
                Option option = (Option) this.payload;
                Http2ReaderTask http2ReaderTask = (Http2ReaderTask) this.owner;
                // The writer lock is taken before the session lock and held through applyOptions,
                // so no other writer call runs in between.
                synchronized (((Http2Session) http2ReaderTask.owner).writer) {
                    synchronized ((Http2Session) http2ReaderTask.owner) {
                        int previousWindowSize = ((Http2Session) http2ReaderTask.owner).remoteOptions.windowSize();
                        Option remoteOptions = ((Http2Session) http2ReaderTask.owner).remoteOptions;
                        remoteOptions.getClass();
                        // Of the ten slots, only those whose bit is set in setMask are copied; a
                        // mask of 0b101 copies slots 0 and 2 and leaves the rest as before.
                        for (int index = 0; index < 10; index++) {
                            if ((1 << index & option.setMask) != 0) {
                                remoteOptions.set(index, ((int[]) option.values)[index]);
                            }
                        }
                        int newWindowSize = ((Http2Session) http2ReaderTask.owner).remoteOptions.windowSize();
                        // When the window size is not -1 and has changed, delta is new minus old,
                        // so 1000 to 1500 gives 500; otherwise the streams are left alone.
                        if (newWindowSize != -1 && newWindowSize != previousWindowSize) {
                            delta = newWindowSize - previousWindowSize;
                            if (!((Http2Session) http2ReaderTask.owner).streams.isEmpty()) {
                                // Streams are copied under the session lock so they can be updated
                                // after it is released.
                                streamsToUpdate = (SessionStream[]) ((Http2Session) http2ReaderTask.owner).streams.values()
                                        .toArray(new SessionStream[((Http2Session) http2ReaderTask.owner).streams.size()]);
                            }
                        } else {
                            delta = 0L;
                        }
                    }
                    try {
                        Http2Session session = (Http2Session) http2ReaderTask.owner;
                        // A failure here shuts the session down with codes 2 and 2 and the
                        // exception.
                        session.writer.applyOptions(session.remoteOptions);
                    } catch (IOException e3) {
                        ((Http2Session) http2ReaderTask.owner).shutdown(2, 2, e3);
                    }
                }
                if (streamsToUpdate != null) {
                    int i = 0;
                    int length = streamsToUpdate.length;
                    while (i < length) {
                        SessionStream stream = streamsToUpdate[i];
                        synchronized (stream) {
                            // A smaller window gives a negative delta; only a positive one wakes
                            // threads waiting on the stream.
                            stream.sendWindow += delta;
                            if (delta > 0L) {
                                stream.notifyAll();
                            }
                        }
                        i++;
                    }
                }
                // Queued only after every stream's window has been updated.
                Http2Session.EXECUTOR.execute(new OptionsChangedTask(http2ReaderTask, new Object[]{((Http2Session) http2ReaderTask.owner).name}));
                return;
            }
            default: {
                Http2Session session = (Http2Session) this.owner;
                FrameReader reader = (FrameReader) this.payload;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    reader.begin(this);
                    // Frames are handled inside nextFrame, which gets this task as handler; the
                    // loop ends when it returns false.
                    while (reader.nextFrame(false, this)) {
                    }
                } catch (IOException e4) {
                    // An IOException shuts the session down with codes 2 and 2, closes the reader
                    // and ends without rethrowing.
                    session.shutdown(2, 2, e4);
                    CloseUtils.closeQuietly(reader);
                    return;
                } catch (Throwable th) {
                    // Any other Throwable shuts the session down with codes 3 and 3, closes the
                    // reader and is rethrown.
                    session.shutdown(3, 3, null);
                    CloseUtils.closeQuietly(reader);
                    throw th;
                }
                // A normal end of frames shuts the session down with codes 1 and 6.
                session.shutdown(1, 6, null);
                CloseUtils.closeQuietly(reader);
                return;
            }
        }
    }
}
