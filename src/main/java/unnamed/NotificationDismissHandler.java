/*
 * Handles the results of loading cached notifications after a dismissal; type picks hot-sale,
 * category-sale or watch-list handling, or the error path of a load. For a list, it reads the ids
 * already tracked under that kind's key from the repository and logs a Firebase Analytics
 * dismissal event for each entry not yet tracked. It then saves the ids it logged and clears that
 * kind's cached notifications on an IO thread. Error cases write the throwable's message to Logcat
 * and report it through AnalyticsLogger. Every case returns Unit.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.cache.db.CategorySaleNotificationEntity;
import app.cache.db.HotSaleNotificationEntity;
import app.cache.db.WatchListNotificationEntity;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.torlatra.appsales.firebase.fcm.NotificationBroadcastReceiver;

public final class NotificationDismissHandler implements Function1 {
    /**
     * 0 takes a hot-sale list, 3 a category-sale list, and any value outside 0 to 4 a watch-list
     * list; 1, 2 and 4 take a Throwable.
     */
    public final int type;
    public final NotificationBroadcastReceiver receiver;

    public NotificationDismissHandler(NotificationBroadcastReceiver receiver, int type) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        int i2 = 0;
        NotificationBroadcastReceiver receiver = this.receiver;
        switch (i) {
            case 0:
                Iterable iterable = (List) obj;
                int i3 = NotificationBroadcastReceiver.NOTIFICATION_NONE;
                HashSet newlyDismissed = new HashSet();
                // Key 1 marks hot sales here, while category sales use 3 and the watch list uses
                // 2; each key is used for both the read and the later save.
                HashSet dismissedIds = receiver.getRepository().getTrackedNotifications(1);
                Iterator it = iterable.iterator();
                // Only the first 16 notifications are looked at
                while (it.hasNext()) {
                    int i4 = i2 + 1;
                    HotSaleNotificationEntity sale = (HotSaleNotificationEntity) it.next();
                    long id = sale.id;
                    // Ids found in the stored set are skipped, so no event is logged for them
                    // again.
                    if (!dismissedIds.contains(id)) {
                        FirebaseAnalytics analytics = receiver.getFirebaseAnalytics();
                        long activeSaleId = sale.activeSaleId;
                        Bundle bundle = new ParametersBuilder().getBundle();
                        bundle.putLong("sale_country_id", id);
                        bundle.putLong("sale_id", activeSaleId);
                        analytics.logEvent("hot_sale_notification_dismissed", bundle);
                        newlyDismissed.add(id);
                    }
                    // The check uses the count before this entry: for the 16th entry i2 is 15, so
                    // the loop stops after handling it and a 17th entry is never read.
                    if (i2 >= 15L) {
                        break;
                    }
                    i2 = i4;
                }
                // Passes only the ids logged in this call, not the set read before the loop.
                receiver.getRepository().saveTrackedNotifications(1, newlyDismissed);
                // The clear runs on the IO scheduler with completion and errors both ignored, so
                // this returns before the cache is cleared and a failed clear is not reported.
                receiver.getRepository().clearHotSaleNotifications().subscribeOn(Schedulers.io()).subscribe(() -> { }, e -> { });
                return Unit.INSTANCE;
            case 1:
                // Cases 1, 2 and 4 behave the same: they log using the receiver's simple class
                // name as the tag and report under the same call name.
                Throwable throwable = (Throwable) obj;
                int i5 = NotificationBroadcastReceiver.NOTIFICATION_NONE;
                Log.e(receiver.getClass().getSimpleName(), "Error: " + throwable.getMessage());
                AnalyticsLogger.logAppError(receiver.getFirebaseAnalytics(), "loadNotificationsFromCacheCall", throwable.getMessage());
                return Unit.INSTANCE;
            case 2:
                Throwable throwable2 = (Throwable) obj;
                int i6 = NotificationBroadcastReceiver.NOTIFICATION_NONE;
                Log.e(receiver.getClass().getSimpleName(), "Error: " + throwable2.getMessage());
                AnalyticsLogger.logAppError(receiver.getFirebaseAnalytics(), "loadNotificationsFromCacheCall", throwable2.getMessage());
                return Unit.INSTANCE;
            case 3:
                Iterable iterable2 = (List) obj;
                int i7 = NotificationBroadcastReceiver.NOTIFICATION_NONE;
                HashSet newlyDismissed2 = new HashSet();
                HashSet dismissedIds2 = receiver.getRepository().getTrackedNotifications(3);
                Iterator it2 = iterable2.iterator();
                while (it2.hasNext()) {
                    int i8 = i2 + 1;
                    CategorySaleNotificationEntity entity = (CategorySaleNotificationEntity) it2.next();
                    long id2 = entity.id;
                    if (!dismissedIds2.contains(id2)) {
                        FirebaseAnalytics analytics2 = receiver.getFirebaseAnalytics();
                        long activeSaleId2 = entity.activeSaleId;
                        int categoryId = entity.categoryId;
                        Bundle bundle2 = new ParametersBuilder().getBundle();
                        bundle2.putLong("sale_country_id", id2);
                        bundle2.putLong("sale_id", activeSaleId2);
                        // categoryId is an int, widened to long for the bundle.
                        bundle2.putLong("category_id", categoryId);
                        analytics2.logEvent("category_sale_notification_dismissed", bundle2);
                        newlyDismissed2.add(id2);
                    }
                    if (i2 >= 15L) {
                        break;
                    }
                    i2 = i8;
                }
                receiver.getRepository().saveTrackedNotifications(3, newlyDismissed2);
                receiver.getRepository().clearCategorySaleNotifications().subscribeOn(Schedulers.io()).subscribe(() -> { }, e -> { });
                return Unit.INSTANCE;
            case 4:
                Throwable throwable3 = (Throwable) obj;
                int i9 = NotificationBroadcastReceiver.NOTIFICATION_NONE;
                Log.e(receiver.getClass().getSimpleName(), "Error: " + throwable3.getMessage());
                AnalyticsLogger.logAppError(receiver.getFirebaseAnalytics(), "loadNotificationsFromCacheCall", throwable3.getMessage());
                return Unit.INSTANCE;
            default:
                Iterable iterable3 = (List) obj;
                int i10 = NotificationBroadcastReceiver.NOTIFICATION_NONE;
                HashSet newlyDismissed3 = new HashSet();
                HashSet dismissedIds3 = receiver.getRepository().getTrackedNotifications(2);
                Iterator it3 = iterable3.iterator();
                while (it3.hasNext()) {
                    int i11 = i2 + 1;
                    WatchListNotificationEntity entity2 = (WatchListNotificationEntity) it3.next();
                    // Watch-list ids are ints, widened to long so the boxed Long can match entries
                    // in the stored set.
                    if (!dismissedIds3.contains((long) entity2.id)) {
                        FirebaseAnalytics analytics3 = receiver.getFirebaseAnalytics();
                        String packageName = entity2.packageName;
                        analytics3.getClass();
                        // These getClass() calls act as null checks and throw NullPointerException
                        // if analytics or packageName is null.
                        packageName.getClass();
                        Bundle bundle3 = new ParametersBuilder().getBundle();
                        bundle3.putString("packagename", packageName);
                        analytics3.logEvent("watchlist_notification_dismissed", bundle3);
                        newlyDismissed3.add((long) entity2.id);
                    }
                    if (i2 >= 15L) {
                        break;
                    }
                    i2 = i11;
                }
                receiver.getRepository().saveTrackedNotifications(2, newlyDismissed3);
                receiver.getRepository().clearWatchlistNotifications().subscribeOn(Schedulers.io()).subscribe(() -> { }, e -> { });
                return Unit.INSTANCE;
        }
    }
}
