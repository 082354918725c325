/*
 * Reacts to a refreshed Firebase instance-ID token by flagging in app settings that a token
 * refresh is required. It broadcasts a local "registration_complete" intent when no token is
 * stored yet. On Android O and later it also creates the notification channels once.
 */
package net.torlatra.appsales.fcm;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceIdService;

import net.torlatra.appsales.settings.AppSettings;
import net.torlatra.appsales.utils.NotificationChannels;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        // Set on every refresh, whether or not a token is already stored.
        appSettings.preferences().putBoolean("fcm_tokenrefresh_required", true);
        // No token stored yet: notify listeners that registration can proceed
        if (appSettings.getFcmToken() == null) {
            Intent registrationComplete = new Intent("registration_complete");
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
        // Notification channels exist only from API level 26 (Android O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The stored flag limits channel creation to the first qualifying refresh; later
            // refreshes skip it.
            if (!appSettings.preferences().getBoolean("notification_channel_created", false)) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannels.createNotificationChannels(getApplicationContext(), notificationManager);
                appSettings.preferences().putBoolean("notification_channel_created", true);
            }
        }
    }
}
