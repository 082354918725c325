package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * kind 0 handles a loaded ActiveSalesResult; any other kind handles a load failure Throwable.
 */
public final class ActiveSalesHandler implements Function1 {
    public final int kind;
    public final ActiveSalesViewModel viewModel;

    public ActiveSalesHandler(ActiveSalesViewModel activeSalesViewModel, int kind) {
        this.kind = kind;
        this.viewModel = activeSalesViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ActiveSalesResult activeSalesResult = (ActiveSalesResult) obj;
                ActiveSalesViewModel activeSalesViewModel = this.viewModel;
                // Cleared before putAll so groups from an earlier result never remain.
                activeSalesViewModel.saleGroups.clear();
                ArrayList wrapApps = AppListViewModel.wrapApps(activeSalesResult.activeSales);
                AdStatus adStatus = activeSalesViewModel.resolveAdStatus(wrapApps);
                boolean endReached = activeSalesResult.endReached;
                // No trailing item is added to an empty list, so the emptiness checks below still
                // hold.
                if (!endReached && !wrapApps.isEmpty()) {
                    // Trailing item while more sales can be loaded
                    wrapApps.add(new Item(-1, 0L, null, null, 0L, false, 126));
                }
                activeSalesViewModel.isLoading = false;
                activeSalesViewModel.endReached = endReached;
                activeSalesViewModel.saleGroups.putAll(activeSalesResult.groupedSales);
                activeSalesViewModel.lastId = activeSalesResult.lastId;
                activeSalesViewModel.items.setValue(wrapApps);
                // Non-empty is LOADED; empty and finished is EMPTY; empty but unfinished stays
                // LOADING while the next page is requested.
                activeSalesViewModel.loadState.setValue(!wrapApps.isEmpty() ? LoadState.LOADED : endReached ? LoadState.EMPTY : LoadState.LOADING);
                // isLoading was cleared above, before this follow-up load.
                if (wrapApps.isEmpty() && !endReached) {
                    activeSalesViewModel.loadMore();
                }
                // Counts the raw sales, so the trailing item added above is not included.
                int size = activeSalesResult.activeSales.size();
                FirebaseAnalytics firebaseAnalytics = activeSalesViewModel.analytics;
                Bundle bundle = CommonUtils2.newParametersBuilder(firebaseAnalytics).a;
                bundle.putString("type", "activeSales");
                bundle.putLong("ad_status", adStatus.ordinal());
                bundle.putLong("item_count", size);
                firebaseAnalytics.a(bundle, "sale_list_loaded");
                return Unit.INSTANCE;
            default:
                Throwable throwable = (Throwable) obj;
                ActiveSalesViewModel salesViewModel = this.viewModel;
                // On failure: endReached true, lastId -1 and an empty list.
                salesViewModel.endReached = true;
                salesViewModel.isLoading = false;
                salesViewModel.lastId = -1L;
                salesViewModel.items.setValue(new ArrayList());
                salesViewModel.loadState.setValue(LoadState.ERROR);
                AnalyticsLogger.logAppError(salesViewModel.analytics, "loadActiveSales", throwable.getMessage());
                return Unit.INSTANCE;
        }
    }
}
