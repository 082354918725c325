/*
 * Tracks the lifecycle of one network call: cancellation, the current exchange, the connection it
 * holds and whether more exchanges may start. Every mutable field is read and written under the
 * connection pool's monitor. Sockets are closed and cancellation is signalled only after that lock
 * is released. Exchange completion, stream failure and release all end in maybeReleaseConnection,
 * which detaches the connection once the call stops using it. It hands the socket back for closing
 * when the pool will not keep it idle, and turns a fired call timeout into an
 * InterruptedIOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.Reference;
import java.net.Socket;

public final class CallStateHolder {
    public boolean canceled;
    public final BitmapCodec listener;
    public boolean noMoreExchanges;
    public final ConnectionRegistry connectionPool;
    public final Response call;
    public CallExchange exchange;
    public ConnectionFinder exchangeFinder;
    public boolean responseBodyDone;
    public CallEventListener eventListener;
    public Object callTag;
    public final CallTimeout timeoutHolder;
    public final Session client;
    public PooledConnection connection;
    public boolean exchangeFinished;

    public CallStateHolder(Session session, Response response) {
        CallTimeout timeout = new CallTimeout(this);
        this.timeoutHolder = timeout;
        this.client = session;
        this.connectionPool = (ConnectionRegistry) session.connectionPool.delegate;
        this.call = response;
        this.listener = BitmapCodec.KIND_7;
        // The shared timeout is configured with zero before any exchange starts.
        timeout.setTimeout(0L);
    }

    public final void cancel() {
        // The targets are captured under the pool lock and acted on outside it, so a blocking
        // socket close never holds the lock.
        CallExchange exchange;
        PooledConnection connection;
        synchronized (this.connectionPool) {
            this.canceled = true;
            exchange = this.exchange;
            ConnectionFinder finder = this.exchangeFinder;
            // A connection still being set up by the finder takes priority over the established
            // one, so an in-progress connect is interrupted too.
            connection = finder != null && finder.connectingConnection != null ? finder.connectingConnection : this.connection;
        }

        // An active exchange is cancelled through its codec; only without one is the raw socket
        // closed directly.
        if (exchange != null) {
            ((StreamCodec) exchange.codec).cancel();
        } else if (connection != null) {
            IoUtils.closeQuietly(connection.rawSocket);
        }
    }

    public final void clearExchange() {
        synchronized (this.connectionPool) {
            // Clearing is refused once no more exchanges are allowed, since release logic relies
            // on exchange being null only after completion.
            if (!this.noMoreExchanges) {
                this.exchange = null;
                return;
            } else {
                throw new IllegalStateException();
            }
        }
    }

    public final IOException exchangeMessageDone(CallExchange exchange, boolean requestDone, boolean responseDone, IOException exception) {
        boolean released;
        synchronized (this.connectionPool) {
            // Events from an exchange that is no longer current are ignored, and the exception
            // passes through unchanged.
            if (exchange != this.exchange) {
                return exception;
            }
            boolean changed = false;
            // changed is true only when this call newly marks a side as done, so repeated or
            // duplicate notifications cannot release twice.
            if (requestDone) {
                changed = !this.exchangeFinished;
                this.exchangeFinished = true;
            }
            if (responseDone) {
                if (!this.responseBodyDone) {
                    changed = true;
                }
                this.responseBodyDone = true;
            }
            // Release happens once both sides are done. Example: request done first leaves the
            // response flag false, so nothing happens; the later response-done call sets changed,
            // and both flags are now true.
            released = this.exchangeFinished && this.responseBodyDone && changed;
            if (released) {
                ((StreamCodec) exchange.codec).connection().successCount++;
                this.exchange = null;
            }
        }
        return released ? this.maybeReleaseConnection(exception, false) : exception;
    }

    public final boolean isCanceled() {
        synchronized (this.connectionPool) {
            return this.canceled;
        }
    }

    /**
     * With force the connection is detached even if more exchanges were allowed; otherwise only
     * after noMoreExchanges. Either way an exchange must not be in flight.
     */
    public final IOException maybeReleaseConnection(IOException exception, boolean force) {
        PooledConnection releasedConnection;
        Socket socket;
        boolean callDone;
        synchronized (this.connectionPool) {
            if (force && this.exchange != null) {
                throw new IllegalStateException("cannot release connection while it is in use");
            }
            releasedConnection = this.connection;
            // releaseSocket runs inside the pool lock because it mutates the pool and may call
            // notifyAll on it.
            socket = releasedConnection != null && this.exchange == null && (force || this.noMoreExchanges) ? this.releaseSocket() : null;
            // The connection is only reported as released if it was actually detached.
            if (this.connection != null) {
                releasedConnection = null;
            }
            // The call is finished only when no more exchanges may start and none is active; only
            // then is the timeout checked.
            callDone = this.noMoreExchanges && this.exchange == null;
        }

        IoUtils.closeQuietly(socket);
        if (releasedConnection != null) {
            this.listener.getClass();
        }

        if (callDone) {
            boolean callFailed = exception != null;
            // If the call timed out, the result becomes an InterruptedIOException with any
            // original exception as its cause, and it is returned even when no exception was
            // passed in.
            if (this.timeoutHolder.exit()) {
                InterruptedIOException timeout = new InterruptedIOException("timeout");
                if (exception != null) {
                    timeout.initCause(exception);
                }
                exception = timeout;
            }

            if (callFailed) {
                this.listener.getClass();
                return exception;
            }

            this.listener.getClass();
        }

        return exception;
    }

    public final IOException streamFailed(IOException exception) {
        // Forbidding further exchanges first makes the following release treat the call as done.
        synchronized (this.connectionPool) {
            this.noMoreExchanges = true;
        }

        return this.maybeReleaseConnection(exception, false);
    }

    /**
     * Requires the pool lock and a non-null connection. It removes this call's weak reference from
     * the connection's call list and detaches the connection. The socket is returned only when the
     * now-unused connection leaves the pool, for the caller to close outside the lock; otherwise
     * the result is null.
     */
    public final Socket releaseSocket() {
        int size = this.connection.calls.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            // Matches by identity on the referent, so a cleared reference never matches; a missing
            // entry is treated as an illegal state.
            if (((Reference) this.connection.calls.get(index)).get() == this) {
                break;
            }
            index++;
        }

        if (index == -1) {
            ErrorHelper.throwIllegalState();
            return null;
        }

        PooledConnection released = this.connection;
        released.calls.remove(index);
        this.connection = null;
        // Only the last call leaving a connection stamps its idle time and decides whether it
        // stays pooled.
        if (released.calls.isEmpty()) {
            released.idleAtNanos = System.nanoTime();
            ConnectionRegistry pool = this.connectionPool;
            // A connection that still accepts exchanges stays pooled when idle connections are
            // allowed; notifyAll wakes any thread waiting on the pool.
            if (!released.noNewExchanges && pool.maxIdleConnections != 0) {
                pool.notifyAll();
                return null;
            }

            pool.connections.remove(released);
            return released.socket;
        }

        return null;
    }
}
