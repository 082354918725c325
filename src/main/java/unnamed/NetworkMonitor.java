/*
 * Three different roles share this class, chosen by constructor and recorded in kind, and the
 * requests and callbacks fields hold a different type in each. Kind 0, the single instance
 * returned by getInstance, owns a NetworkStateTracker and registers a default-network callback.
 * Kind 1 tracks Optional requests in a weak-keyed set plus a strong HashSet. Kind 2 sits between a
 * downstream ResultCallback2 and an Acceptor, handing each disposable to the acceptor on subscribe
 * and muting later events once that fails. Calling a method meant for another kind fails with
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class NetworkMonitor implements ResultCallback2 {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    public static volatile NetworkMonitor sInstance;
    public final int kind;
    /**
     * For kind 2 this is set once the acceptor throws, after which values are swallowed and errors
     * go to Markers.report; for kind 0 it becomes true once the network callback is registered.
     */
    public boolean paused;
    public final Object requests;
    public final Object callbacks;

    public static NetworkMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetworkMonitor.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton does not keep the caller's
                    // context alive.
                    sInstance = new NetworkMonitor(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override // unnamed.ResultCallback2
    public final void onError(Throwable th) {
        if (this.paused) {
            Markers.report(th);
        } else {
            ((ResultCallback2) this.callbacks).onError(th);
        }
    }

    @Override // unnamed.ResultCallback2
    public final void onNext(Object obj) {
        if (this.paused) {
            return;
        }
        ((ResultCallback2) this.callbacks).onNext(obj);
    }

    @Override // unnamed.ResultCallback2
    public final void onSubscribe(Disposable disposable) {
        ResultCallback2 resultCallback2 = (ResultCallback2) this.callbacks;
        try {
            ((Acceptor) this.requests).accept(disposable);
        } catch (Throwable th) {
            // After SerialDescriptors.rethrowFatal sees the error, the upstream is disposed, the
            // downstream gets an empty disposable so it still receives onSubscribe first, and then
            // it gets the error.
            SerialDescriptors.rethrowFatal(th);
            this.paused = true;
            disposable.dispose();
            resultCallback2.onSubscribe(EmptyDisposable.INSTANCE);
            resultCallback2.onError(th);
            return;
        }
        resultCallback2.onSubscribe(disposable);
    }

    public final boolean removeRequest(Optional optional) {
        if (optional == null) {
            return true;
        }
        // An Optional may sit in either collection, so both removals run; clear is called only if
        // it was found in at least one, and a null argument counts as removed.
        boolean remove = ((Set) this.callbacks).remove(optional);
        boolean remove2 = ((HashSet) this.requests).remove(optional);
        if (remove || remove2) {
            optional.clear();
        }
        return remove || remove2;
    }

    public final void registerCallback() {
        // Nothing is done when the callback is already registered or when no requests are waiting.
        if (this.paused) {
            return;
        }
        HashSet hashSet = (HashSet) this.requests;
        if (hashSet.isEmpty()) {
            return;
        }
        NetworkStateTracker networkStateTracker = (NetworkStateTracker) this.callbacks;
        Network activeNetwork = ((ConnectivityManager) ((LazySystemService) networkStateTracker.service).get()).getActiveNetwork();
        boolean z = true;
        // Records whether an active network exists at registration time, before the callback
        // reports any changes.
        networkStateTracker.connected = activeNetwork != null;
        try {
            ((ConnectivityManager) ((LazySystemService) networkStateTracker.service).get()).registerDefaultNetworkCallback((ConnectivityCallback) networkStateTracker.callback);
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e);
            }
            // If registration throws a RuntimeException, paused stays false, so a later call tries
            // again.
            z = false;
        }
        this.paused = z;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                // Only kind 1 appends its request count and flag to the default text, for example
                // {numRequests=2, isPaused=false}.
                return super.toString() + "{numRequests=" + ((Set) this.callbacks).size() + ", isPaused=" + this.paused + "}";
            default:
                return super.toString();
        }
    }

    public NetworkMonitor(Context context) {
        this.kind = 0;
        this.requests = new HashSet();
        // The tracker reaches ConnectivityManager through a LazySystemService over a
        // ConnectivityManagerProvider, and gets a ListenerDispatcher over this monitor as its
        // callback.
        this.callbacks = new NetworkStateTracker(new LazySystemService(new ConnectivityManagerProvider(context, 10)), new ListenerDispatcher(this));
    }

    public NetworkMonitor() {
        this.kind = 1;
        // Entries in the WeakHashMap-backed set can be reclaimed once nothing else references
        // them, while the HashSet keeps strong references.
        this.callbacks = Collections.newSetFromMap(new WeakHashMap());
        this.requests = new HashSet();
    }

    public NetworkMonitor(ResultCallback2 resultCallback2, Acceptor acceptor) {
        this.kind = 2;
        this.callbacks = resultCallback2;
        this.requests = acceptor;
    }
}
