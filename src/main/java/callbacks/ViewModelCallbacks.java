package callbacks;

import net.torlatra.appsales.firebase.fcm.NotificationBroadcastReceiver;

/**
 * Injector of the notification receiver; the singleton component implements it.
 */
public interface ViewModelCallbacks {
    void injectReceiver(NotificationBroadcastReceiver receiver);
}
