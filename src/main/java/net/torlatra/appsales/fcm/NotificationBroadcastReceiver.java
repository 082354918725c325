/*
 * Handles the broadcast that NotificationService.cancelIntent builds and empties the matching
 * stored batch. Type 1 clears the sale batch and type 2 the watchlist batch; any other value,
 * including the -1 default for a missing extra, does nothing.
 */
package net.torlatra.appsales.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.torlatra.appsales.settings.NotificationSettings;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("notification_cancelled")) {

            NotificationSettings notificationSettings = NotificationSettings.getInstance(context);
            int mnType = intent.getIntExtra("type",-1);

            if (mnType == 1) {
                notificationSettings.clearSaleBatch();
            } else if (mnType == 2) {
                notificationSettings.clearWatchlistBatch();
            }

        }
    }

}
