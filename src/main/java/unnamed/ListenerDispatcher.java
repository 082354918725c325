/*
 * Forwards one reachability change to every listener in the NetworkMonitor's requests set, and
 * must be called on the main thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ListenerDispatcher implements ConnectivityListener {
    public final NetworkMonitor holder;

    public ListenerDispatcher(NetworkMonitor monitor) {
        this.holder = monitor;
    }

    @Override
    public final void dispatch(boolean isReachable) {
        TypeAdapter.assertMainThread();
        List list;
        synchronized (holder) {
            // The set is copied under the monitor's lock, so listeners run without the lock held
            // and may register or unregister during dispatch.
            list = new ArrayList((HashSet) holder.requests);
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ConnectivityListener listener = (ConnectivityListener) iterator.next();
            listener.dispatch(isReachable);
        }
    }
}
