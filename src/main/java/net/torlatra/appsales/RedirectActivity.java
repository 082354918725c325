/*
 * Handles a tapped notification without ever showing a layout: onCreate reads the notification
 * type from the launching intent, cancels the matching system notification, clears its stored
 * entries in AppPrefs and logs analytics. It then opens the intent's url, if there is one and some
 * activity can handle it, and finishes in every case.
 */
package net.torlatra.appsales;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.torlatra.appsales.activity.BaseActivity;
import net.torlatra.appsales.analytics.AnalyticsLogger;
import net.torlatra.appsales.backend.NotificationHelper;

/**
 * Used to redirect the user if he clicks on a notification
 * Additionally it selectively dismisses notifications and handles
 * analytics events
 */

public class RedirectActivity extends BaseActivity {
    /* *************************************************************************************
     *                                      onCreate
     ***************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // A missing extra yields -1, which matches neither branch, so only the url step below
        // runs.
        int notificationType = getIntent().getIntExtra("notification_type", -1);
        String appName = getIntent().getStringExtra("name");

        // 0: sale notification, 1: watchlist notification
        if(notificationType == 0) {
            // Notification id 1 is cancelled for sales and id 2 for the watchlist, so each type
            // clears only its own notification.
            notificationManager.cancel(1);
            AppPrefs.clearSaleNotifications();

            long saleId = getIntent().getLongExtra("sale_id", -1);
            // Tracking runs only when a real sale id came with the intent and tracking is enabled.
            // The analytics call below still runs with -1 when the id is absent.
            if(saleId != -1 && AppPrefs.isSaleTrackingEnabled()) {
                NotificationHelper.trackSaleOpened(RedirectActivity.this, 1, saleId);
            }

            AnalyticsLogger.logSaleNotificationOpened(analytics, saleId, appName);
        }
        else if(notificationType == 1)
        {
            notificationManager.cancel(2);
            AppPrefs.clearWatchlistNotifications();

            String packageName = getIntent().getStringExtra("packagename");
            // Without a package name no app-selected event is logged.
            if(packageName != null)
                AnalyticsLogger.logAppSelected(analytics, appName, packageName, "watchlist");
        }

        String url = getIntent().getStringExtra("url");
        if(url != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the target open in its own task, because this activity
            // finishes right away.
            Intent openAppIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Checking resolveActivity first avoids an ActivityNotFoundException when nothing on
            // the device handles the url.
            if (openAppIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(openAppIntent);
            }
        }

        finish();
    }
}
