/*
 * Groups the success and error callbacks that act on a WatchListViewModel into one class, where
 * caseIndex picks the branch and the type of the invoke argument. The success branches rebuild the
 * rows in the view model's items LiveData and update state, loading and analytics; in case 5 a
 * mapActionCode row comes before each run of apps that share a price change. The error branches
 * log through AnalyticsLogger, and most of them reset or reload the list. Case 0 reads the undo
 * stack and empties it when done, and the default branch clears it on failure.
 */
package unnamed;

import app.sales2.SalesRepository;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import api.results.GetWatchListResult;
import api.results.WatchListResult;
import app.cache.db.WatchListNotificationEntity;
import app.watchlist.WatchListItem;
import app.watchlist.model.WatchListApp;
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class WatchListHandler implements Function1 {
    /**
     * 0 restores items from the undo stack, 1 handles a failed watchlist load, 2 tracks
     * notification clicks, 3 logs a notification cache error, 4 handles a failed removal, and 5
     * builds rows from a loaded watchlist. Any other value handles a failed add.
     */
    public final int caseIndex;
    public final WatchListViewModel viewModel;

    public WatchListHandler(WatchListViewModel watchlistViewModel, int i) {
        this.caseIndex = i;
        this.viewModel = watchlistViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        WatchListViewModel.LoadState loadState2;
        int i = 0;
        int i2 = this.caseIndex;
        WatchListViewModel watchlistViewModel = this.viewModel;
        switch (i2) {
            case 0:
                WatchListResult appInfo = (WatchListResult) object;
                MutableLiveData mutableLiveData = watchlistViewModel.getItems();
                FirebaseAnalytics firebaseAnalytics = watchlistViewModel.getAnalytics();
                // The list held in items is edited in place and then set again, so it must already
                // hold an ArrayList.
                ArrayList list = (ArrayList) mutableLiveData.getValue();
                ArrayList arrayList = watchlistViewModel.getUndoStack();
                // Put the removed items back from the last one, adding a price change header where the neighbours differ
                for (Iterator iterator = CollectionsKt.reversed(arrayList).iterator(); iterator.hasNext();) {
                    Pair pair = (Pair) iterator.next();
                    // Each undo entry pairs the row's former index with the row itself.
                    int intValue = ((Number) pair.getFirst()).intValue();
                    WatchListItem watchListItem = (WatchListItem) pair.getSecond();
                    WatchListApp watchListApp = watchListItem.getWatchlistApp();
                    // Entries without an app are skipped, so they are neither restored nor counted
                    // in analytics.
                    if (watchListApp != null) {
                        int i3 = watchListApp.getPriceChange();
                        WatchListItem watchListItem2 = (WatchListItem) CollectionsKt.getOrNull(list, intValue);
                        if (watchListItem2 != null) {
                            // When the row now at that index has type 10, 11 or 12, the item goes
                            // in at the index. A mapActionCode row is added when the previous
                            // row's app has a different price change. Both inserts use the same
                            // index, so the item ends up before that new row.
                            if (CollectionsKt.listOf((Object[]) new Integer[]{10, 11, 12}).contains(Integer.valueOf(watchListItem2.getType()))) {
                                WatchListItem watchListItem3 = (WatchListItem) CollectionsKt.getOrNull(list, intValue - 1);
                                if (list.isEmpty() || (watchListItem3 != null ? watchListItem3.getWatchlistApp() : null) != null && watchListItem3.getWatchlistApp().getPriceChange() != i3) {
                                    int viewTypeFor = WatchListViewModel.mapActionCode(i3);
                                    list.add(intValue, new WatchListItem(viewTypeFor, null));
                                }
                                list.add(intValue, watchListItem);
                            } else {
                                WatchListApp watchListApp2 = watchListItem2.getWatchlistApp();
                                // Otherwise, a neighbour with the same price change, or one
                                // without an app, simply takes the item in front of it.
                                if (watchListApp2 == null || watchListApp2.getPriceChange() == i3) {
                                    list.add(intValue, watchListItem);
                                } else {
                                    // Inserting at intValue - 1 twice puts the new mapActionCode
                                    // row first: for intValue 3, the row lands at 2 and the item
                                    // at 3.
                                    list.add(intValue - 1, watchListItem);
                                    int viewTypeFor2 = WatchListViewModel.mapActionCode(i3);
                                    list.add(intValue - 1, new WatchListItem(viewTypeFor2, null));
                                }
                            }
                        } else {
                            // Past the end of the list, the item is appended. A new mapActionCode
                            // row goes first when the list is empty or the last app's price change
                            // differs; a last row without an app gets no new row.
                            WatchListItem watchListItem4 = (WatchListItem) CollectionsKt.lastOrNull(list);
                            WatchListApp lastApp = watchListItem4 != null ? watchListItem4.getWatchlistApp() : null;
                            if (watchListItem4 == null || lastApp != null && lastApp.getPriceChange() != i3) {
                                int viewTypeFor3 = WatchListViewModel.mapActionCode(i3);
                                list.add(new WatchListItem(viewTypeFor3, null));
                            }
                            list.add(watchListItem);
                        }
                    }
                }
                mutableLiveData.setValue(list);
                watchlistViewModel.getState().setValue(WatchListViewModel.LoadState.LOADED);
                // Each restored app is logged as added, with watchlist as the source.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    WatchListApp watchListApp3 = ((WatchListItem) ((Pair) it.next()).getSecond()).getWatchlistApp();
                    if (watchListApp3 != null) {
                        String packageName = watchListApp3.getPackageName();
                        Bundle bundle = new Bundle();
                        bundle.putString("packagename", packageName);
                        bundle.putString("source", "watchlist");
                        firebaseAnalytics.logEvent("app_add_to_watchlist", bundle);
                    }
                }
                int i4 = appInfo.getAppCount();
                String valueOf = String.valueOf(i4);
                // watchlist_count comes from the result's app count, not from the rows in the
                // list.
                firebaseAnalytics.setUserProperty("watchlist_count", valueOf);
                // Clearing the undo stack keeps the same entries from being restored twice.
                arrayList.clear();
                return Unit.INSTANCE;
            case 1:
                Throwable th = (Throwable) object;
                // On a failed load, the list is emptied, the empty state is shown and the state is
                // set to ERROR.
                watchlistViewModel.setShowEmptyState(true);
                watchlistViewModel.setLoadStarted(false);
                watchlistViewModel.getItems().setValue(new ArrayList());
                watchlistViewModel.getState().setValue(WatchListViewModel.LoadState.ERROR);
                AnalyticsLogger.logAppError(watchlistViewModel.getAnalytics(), "getWatchList", th.getMessage());
                return Unit.INSTANCE;
            case 2:
                Iterable iterable = (List) object;
                HashSet hashSet = new HashSet();
                SalesRepository repository = watchlistViewModel.getRepository();
                // Ids already tracked under key 2 are not logged again.
                HashSet trackedIds = repository.getTrackedNotifications(2);
                Iterator iterator2 = iterable.iterator();
                while (iterator2.hasNext()) {
                    int i5 = i + 1;
                    WatchListNotificationEntity watchListNotificationEntity = (WatchListNotificationEntity) iterator2.next();
                    if (!trackedIds.contains((long) watchListNotificationEntity.id)) {
                        FirebaseAnalytics firebaseAnalytics2 = watchlistViewModel.getAnalytics();
                        String packageName2 = watchListNotificationEntity.packageName;
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("packagename", packageName2);
                        firebaseAnalytics2.logEvent("watchlist_notification_click", bundle2);
                        hashSet.add((long) watchListNotificationEntity.id);
                    }
                    // The check follows the logging, so at most 16 entities are examined, with
                    // counter values 0 through 15.
                    if (i >= 15) {
                        break;
                    }
                    i = i5;
                }
                // Only ids newly logged in this call are passed to saveTrackedNotifications.
                repository.saveTrackedNotifications(2, hashSet);
                return Unit.INSTANCE;
            case 3:
                Throwable th2 = (Throwable) object;
                Log.e(watchlistViewModel.getClass().getSimpleName(), "Error: " + th2.getMessage());
                AnalyticsLogger.logAppError(watchlistViewModel.getAnalytics(), "loadNotificationsFromCacheCall", th2.getMessage());
                return Unit.INSTANCE;
            case 4:
                Throwable th3 = (Throwable) object;
                watchlistViewModel.showError(net.torlatra.appsales.R.string.error_code_unknown, th3);
                // The watchlist is reloaded from scratch after the error is shown.
                watchlistViewModel.loadWatchlist(null);
                AnalyticsLogger.logAppError(watchlistViewModel.getAnalytics(), "removeAppFromWatchlist", th3.getMessage());
                return Unit.INSTANCE;
            case 5:
                GetWatchListResult watchListResult = (GetWatchListResult) object;
                ArrayList arrayList2 = new ArrayList();
                List<WatchListApp> list2 = watchListResult.getWatchlistApps();
                boolean z = watchListResult.getEndReached();
                // Starting at -1 forces a mapActionCode row before the first app. After that, a
                // row is added whenever the price change differs from the previous app's.
                int lastPriceChange = -1;
                // For example, price changes 2, 2, 0 give these rows: the row for 2, an app, an
                // app, the row for 0, then an app of type 1.
                for (WatchListApp watchListApp4 : list2) {
                    if (lastPriceChange == -1 || lastPriceChange != watchListApp4.getPriceChange()) {
                        arrayList2.add(new WatchListItem(WatchListViewModel.mapActionCode(watchListApp4.getPriceChange()), null));
                    }
                    // Apps without a price change are type 1 rows (the adapter's no-change row).
                    arrayList2.add(new WatchListItem(watchListApp4.getPriceChange() == 0 ? 1 : 0, watchListApp4));
                    lastPriceChange = watchListApp4.getPriceChange();
                }
                // A trailing type -1 row is added only when endReached is false and at least one
                // row was built.
                if (!z && !arrayList2.isEmpty()) {
                    arrayList2.add(new WatchListItem(-1, null));
                }
                watchlistViewModel.setLoadStarted(false);
                SalesRepository appSalesRepository = watchlistViewModel.getRepository();
                watchlistViewModel.getItems().setValue(arrayList2);
                // The empty state flag follows endReached alone, even when rows exist.
                watchlistViewModel.setShowEmptyState(z);
                watchlistViewModel.getLoading().setValue(Boolean.FALSE);
                watchlistViewModel.setPendingId(watchListResult.getPriceChangeTimestamp());
                watchlistViewModel.setRetryCount(0);
                // EMPTY needs both no rows and endReached; an empty page with more to come still
                // counts as LOADED.
                if (arrayList2.isEmpty() && z) {
                    loadState2 = WatchListViewModel.LoadState.EMPTY;
                } else {
                    loadState2 = WatchListViewModel.LoadState.LOADED;
                }
                watchlistViewModel.getState().setValue(loadState2);
                // If the repository's login state is true but the result says the user is not
                // logged in, the stored login name is cleared and a signed-out message is posted.
                if ((Boolean) appSalesRepository.getLoginState().getValue() && !watchListResult.isLoggedIn()) {
                    appSalesRepository.setLoginName(null);
                    watchlistViewModel.postError(net.torlatra.appsales.R.string.toast_signed_out_session_expired_acc_data_deleted);
                    FirebaseAnalytics firebaseAnalytics3 = watchlistViewModel.getAnalytics();
                    if (firebaseAnalytics3 != null) {
                        firebaseAnalytics3.logEvent("delete_account_data_outside_app", null);
                    }
                }
                return Unit.INSTANCE;
            default:
                Throwable th4 = (Throwable) object;
                // A failed add reloads the list and drops the pending undo entries, so case 0
                // cannot restore them later.
                watchlistViewModel.loadWatchlist(null);
                watchlistViewModel.getUndoStack().clear();
                watchlistViewModel.showError(net.torlatra.appsales.R.string.error_code_unknown, th4);
                AnalyticsLogger.logAppError(watchlistViewModel.getAnalytics(), "addAppsToWatchlist", th4.getMessage());
                return Unit.INSTANCE;
        }
    }
}
