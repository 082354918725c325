/*
 * One Function1 type serves several HighlightsViewModel callbacks, with the stored action choosing
 * which one runs. Actions 0 and 3 log analytics clicks for category-sale and hot-sale
 * notifications that are not yet tracked, then save the ids that were logged. Actions 1 and 4 log
 * a cache-load error, and action 2 puts the view model into its error state. Any other action
 * reads a PremiumStatus. Every branch returns Unit.
 */
package unnamed;

import app.cache.db.CategorySaleNotificationEntity;
import app.cache.db.HotSaleNotificationEntity;
import app.sales2.SalesRepository;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.torlatra.appsales.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1 {
    public final int action;

    public final HighlightsViewModel owner;

    public ResultHandler(HighlightsViewModel highlightsViewModel, int i) {
        this.action = i;
        this.owner = highlightsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Counts the notifications examined, which limits the scan.
        int i = 0;
        switch (this.action) {
            case 0: {
                List list = (List) obj;
                HashSet hashSet = new HashSet();
                SalesRepository appSalesRepository = this.owner.getRepository();
                // Ids under key 3 are treated as already logged, so each category notification is
                // reported at most once across calls.
                HashSet trackedNotificationIds = appSalesRepository.getTrackedNotifications(3);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    int nextIndex = i + 1;
                    CategorySaleNotificationEntity categoryNotification = (CategorySaleNotificationEntity) it.next();
                    long id = categoryNotification.id;
                    // The long id is boxed to a Long, so it matches only when the stored set holds
                    // Long values.
                    if (!trackedNotificationIds.contains(id)) {
                        FirebaseAnalytics firebaseAnalytics = this.owner.getAnalytics();
                        long activeSaleId = categoryNotification.activeSaleId;
                        int categoryId = categoryNotification.categoryId;
                        Bundle bundle = new Bundle();
                        bundle.putLong("sale_country_id", id);
                        bundle.putLong("sale_id", activeSaleId);
                        // The int category id is widened to long so it can be stored in the
                        // bundle.
                        bundle.putLong("category_id", categoryId);
                        firebaseAnalytics.logEvent("category_sale_notification_click", bundle);
                        hashSet.add(Long.valueOf(id));
                    }
                    // at most 16 notifications are checked
                    if (i >= 15) {
                        break;
                    }
                    i = nextIndex;
                }
                // The set passed here holds only the ids newly logged in this call. It is saved
                // even when empty.
                appSalesRepository.saveTrackedNotifications(3, hashSet);
                return Unit.INSTANCE;
            }
            case 3: {
                List list = (List) obj;
                HashSet hashSet = new HashSet();
                SalesRepository appSalesRepository = this.owner.getRepository();
                // Hot-sale notifications use key 1, which keeps their tracked ids apart from the
                // category ones.
                HashSet trackedNotificationIds = appSalesRepository.getTrackedNotifications(1);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    int nextIndex = i + 1;
                    HotSaleNotificationEntity hotNotification = (HotSaleNotificationEntity) it.next();
                    long id2 = hotNotification.id;
                    if (!trackedNotificationIds.contains(id2)) {
                        FirebaseAnalytics firebaseAnalytics2 = this.owner.getAnalytics();
                        long activeSaleId2 = hotNotification.activeSaleId;
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("sale_country_id", id2);
                        bundle2.putLong("sale_id", activeSaleId2);
                        firebaseAnalytics2.logEvent("hot_sale_notification_click", bundle2);
                        hashSet.add(Long.valueOf(id2));
                    }
                    // at most 16 notifications are checked
                    if (i >= 15) {
                        break;
                    }
                    i = nextIndex;
                }
                appSalesRepository.saveTrackedNotifications(1, hashSet);
                return Unit.INSTANCE;
            }
            case 1:
            case 4: {
                // Actions 1 and 4 log the same error label. A null message is printed as the text
                // "null".
                Throwable th = (Throwable) obj;
                HighlightsViewModel highlightsViewModel3 = this.owner;
                Log.e(highlightsViewModel3.getClass().getSimpleName(), "Error: " + th.getMessage());
                AnalyticsLogger.logAppError(highlightsViewModel3.getAnalytics(), "loadNotificationsFromCacheCall", th.getMessage());
                return Unit.INSTANCE;
            }
            case 2: {
                Throwable th2 = (Throwable) obj;
                HighlightsViewModel highlightsViewModel4 = this.owner;
                // The failure resets paging and loading, clears the selection with -1, empties the
                // item list and publishes LoadState.ERROR, so no stale list remains.
                highlightsViewModel4.endReached = true;
                highlightsViewModel4.firstPageLoading = false;
                highlightsViewModel4.loading.setValue(false);
                highlightsViewModel4.lastSelectedId = -1L;
                highlightsViewModel4.appItems.setValue(new ArrayList<>());
                highlightsViewModel4.viewState.setValue(LoadState.ERROR);
                AnalyticsLogger.logAppError(highlightsViewModel4.getAnalytics(), "loadHighlights", th2.getMessage());
                return Unit.INSTANCE;
            }
            default: {
                FirebaseAnalytics firebaseAnalytics3 = this.owner.getAnalytics();
                PremiumStatus getPremiumStatusResult = (PremiumStatus) obj;
                // A non-premium result shows the subscription-expired toast and logs
                // premium_expired.
                if (!getPremiumStatusResult.isPremiumUser) {
                    HighlightsViewModel highlightsViewModel5 = this.owner;
                    highlightsViewModel5.showToast(R.string.iap_subscription_expired);
                    if (firebaseAnalytics3 != null) {
                        firebaseAnalytics3.logEvent("premium_expired", null);
                    }
                }
                boolean isPremiumUser = getPremiumStatusResult.isPremiumUser;
                String valueOf = String.valueOf(isPremiumUser);
                // The user property is stored as the text "true" or "false".
                firebaseAnalytics3.setUserProperty("premium_user", valueOf);
                return Unit.INSTANCE;
            }
        }
    }
}
