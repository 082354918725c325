/*
 * Handles the dismissal of the app's notifications. Their delete intents carry type 1 for sales
 * and 2 for watchlist, and each type clears the matching stored entries so the next message starts
 * a new list. Other types are ignored.
 */
package net.torlatra.appsales.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.torlatra.appsales.data.AppRepository;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("notification_cancelled")) {
            AppRepository repo = AppRepository.getInstance(context);

            int type = intent.getIntExtra("type", -1);
            if (type == 1)
                repo.clearSaleNotificationData();
            else if (type == 2)
                repo.clearWatchlistNotificationData();
        }
    }
}
