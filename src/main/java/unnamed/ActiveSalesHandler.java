/*
 * Applies the result of a first-page sales load to an AppListViewModel as a Kotlin Function1
 * callback, with the kind given at construction choosing the behaviour. On success it replaces the
 * grouped children, wraps the sales as list items with ads inserted, stores the paging state,
 * publishes the items and a view state, and logs a "sale_list_loaded" event. On failure it marks
 * the end reached, empties the list, sets the error state and logs an app error. Both paths tag
 * the log by whether the view model is a NowFreeViewModel.
 */
package unnamed;

import android.os.Bundle;

import api.results.GetActiveSalesResult;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * kind 0 handles a loaded first page of active sales or now free; any other kind handles a load failure Throwable.
 */
public final class ActiveSalesHandler implements Function1 {
    public final int kind;
    public final AppListViewModel viewModel;

    public ActiveSalesHandler(AppListViewModel activeSalesViewModel, int kind) {
        this.kind = kind;
        this.viewModel = activeSalesViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                GetActiveSalesResult activeSalesResult = (GetActiveSalesResult) obj;
                AppListViewModel activeSalesViewModel = this.viewModel;
                // Cleared here and refilled by the later putAll, so groups from an earlier load
                // don't survive a reload.
                activeSalesViewModel.childrenByParent.clear();
                ArrayList<Item> wrapApps = AppListViewModel.wrapApps(activeSalesResult.getActiveSales());
                AdStatus adStatus = activeSalesViewModel.insertAds(wrapApps);
                boolean endReached = activeSalesResult.getEndReached();
                // The placeholder is only added to a non-empty list, so the empty checks below
                // still see an empty list.
                if (!endReached && !wrapApps.isEmpty()) {
                    // Trailing item while more sales can be loaded
                    wrapApps.add(new Item(-1, 0L, null, null, -1L, false, false));
                }
                activeSalesViewModel.firstPageLoading = false;
                activeSalesViewModel.loading.setValue(false);
                activeSalesViewModel.endReached = endReached;
                activeSalesViewModel.childrenByParent.putAll(activeSalesResult.getGroupedSales());
                activeSalesViewModel.lastSelectedId = activeSalesResult.getLastId();
                activeSalesViewModel.setup();
                activeSalesViewModel.appItems.setValue(wrapApps);
                // A non-empty list gives LOADED, an empty list with the end reached gives EMPTY,
                // and an empty list with more to come gives LOADING; in that last case the next
                // step starts a refresh.
                activeSalesViewModel.viewState.setValue(!wrapApps.isEmpty() ? LoadState.LOADED : endReached ? LoadState.EMPTY : LoadState.LOADING);
                if (wrapApps.isEmpty() && !endReached) {
                    activeSalesViewModel.onRefresh();
                }
                // Counts the raw sales in the result, not the wrapped list, which can also hold
                // the trailing placeholder.
                int size = activeSalesResult.getActiveSales().size();
                FirebaseAnalytics firebaseAnalytics = activeSalesViewModel.getAnalytics();
                Bundle bundle = new Bundle();
                bundle.putString("type", activeSalesViewModel instanceof NowFreeViewModel ? "nowFree" : "activeSales");
                // Sent as the enum ordinal, so reordering the AdStatus constants changes the
                // logged numbers.
                bundle.putLong("ad_status", adStatus.ordinal());
                bundle.putLong("item_count", size);
                firebaseAnalytics.logEvent("sale_list_loaded", bundle);
                return Unit.INSTANCE;
            default:
                Throwable throwable = (Throwable) obj;
                AppListViewModel salesViewModel = this.viewModel;
                salesViewModel.endReached = true;
                salesViewModel.firstPageLoading = false;
                salesViewModel.loading.setValue(false);
                // Resets the paging cursor that a successful load takes from getLastId.
                salesViewModel.lastSelectedId = -1L;
                salesViewModel.appItems.setValue(new ArrayList<>());
                salesViewModel.viewState.setValue(LoadState.ERROR);
                AnalyticsLogger.logAppError(salesViewModel.getAnalytics(), salesViewModel instanceof NowFreeViewModel ? "loadNowFree" : "loadActiveSales", throwable.getMessage());
                return Unit.INSTANCE;
        }
    }
}
