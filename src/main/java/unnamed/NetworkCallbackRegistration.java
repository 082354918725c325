/*
 * Ties a connectivity listener to a lifecycle. Start adds the listener to the shared
 * NetworkMonitor for the application context and asks the monitor to register its callback. Stop
 * removes the listener and unregisters the system network callback once no listeners are left.
 * Both paths lock the monitor, so the listener set and its paused flag change together.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashSet;

public final class NetworkCallbackRegistration implements LifecycleListener {
    public final Context appContext;
    public final ConnectivityListener listener;
    
    public NetworkCallbackRegistration(final Context context, final ConnectivityListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }
    
    /**
     * Nothing is removed here, so a listener leaves the monitor only through onStop.
     */
    @Override
    public final void onDestroy() {
    }
    
    @Override
    public final void onStart() {
        final NetworkMonitor instance = NetworkMonitor.getInstance(this.appContext);
        final ConnectivityListener listener = this.listener;
        synchronized (instance) {
            ((HashSet)instance.requests).add(listener);
            instance.registerCallback();
        }
    }
    
    // Unregisters the network callback once the last listener is gone.
    @Override
    public final void onStop() {
        final NetworkMonitor instance = NetworkMonitor.getInstance(this.appContext);
        final ConnectivityListener listener = this.listener;
        synchronized (instance) {
            ((HashSet)instance.requests).remove(listener);
            // Resetting paused lets a later registerCallback register the callback again.
            if (instance.paused && ((HashSet)instance.requests).isEmpty()) {
                final NetworkCallbackMonitor callbacks = (NetworkCallbackMonitor)instance.callbacks;
                ((ConnectivityManager)((ServiceSupplier)callbacks.managerSupplier).get()).unregisterNetworkCallback((ConnectivityCallback)callbacks.networkCallback);
                instance.paused = false;
            }
        }
    }
}
