package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Dismisses a sale from the list. Any mode other than 0 also removes the sale's children under the
 * item's parentId and refreshes that group.
 */
public final class SaleDismissTask implements RunnableAction {
    public final int mode;
    public final AppListViewModel viewModel;
    public final Item item;
    public final ArrayList items;
    public final ActiveSale sale;

    public SaleDismissTask(AppListViewModel appListViewModel, Item item, ArrayList arrayList, ActiveSale sale, int mode) {
        this.mode = mode;
        this.viewModel = appListViewModel;
        this.item = item;
        this.items = arrayList;
        this.sale = sale;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ActiveSale sale = this.sale;
        ArrayList items = this.items;
        Item item = this.item;
        AppListViewModel viewModel = this.viewModel;
        switch (mode) {
            case 0: {
                FilterAction pendingAction = viewModel.pendingAction;
                // Dismissals collect in one pending action of type 0. An action of another type is
                // flushed first, so the two never mix in one batch.
                if (pendingAction == null || pendingAction.type != 0) {
                    viewModel.flushPendingAction();
                    pendingAction = new FilterAction(0);
                    viewModel.pendingAction = pendingAction;
                }
                pendingAction.values.add(sale.packageName);
                viewModel.pendingChanges.add(item);
                // The list is changed in place and then set again, so observers see the removal.
                items.remove(item);
                viewModel.appItems.setValue(items);
                viewModel.showSnackbar(-1);
                viewModel.setup();
                viewModel.updateEmptyState();
                FirebaseAnalytics analytics = viewModel.analytics;
                long id = sale.id;
                long activeSaleId = sale.activeSaleId;
                Bundle params = AnalyticsParams.forAnalytics(analytics).bundle;
                params.putLong("sale_country_id", id);
                params.putLong("sale_id", activeSaleId);
                // Logs sale_dismissed with the sale's id and activeSaleId.
                analytics.a(params, "sale_dismissed");
                return;
            }
            default: {
                long parentId = item.parentId;
                FilterAction pendingAction = viewModel.pendingAction;
                if (pendingAction == null || pendingAction.type != 0) {
                    viewModel.flushPendingAction();
                    pendingAction = new FilterAction(0);
                    viewModel.pendingAction = pendingAction;
                }
                pendingAction.values.add(sale.packageName);
                viewModel.pendingChanges.add(item);
                ArrayList children = (ArrayList) viewModel.childrenByParent.get(parentId);
                if (children != null) {
                    // Child rows matching this sale are removed from the cached group.
                    CollectionsKt.removeAll(children, new MatchFilter(sale, 1));
                }
                items.remove(item);
                // The group is rebuilt from the shortened list before the list is published.
                viewModel.updateGroup(items, parentId);
                viewModel.appItems.setValue(items);
                viewModel.showSnackbar(-1);
                viewModel.updateEmptyState();
                viewModel.setup();
                FirebaseAnalytics analytics = viewModel.analytics;
                long id = sale.id;
                long activeSaleId = sale.activeSaleId;
                Bundle params = AnalyticsParams.forAnalytics(analytics).bundle;
                params.putLong("sale_country_id", id);
                params.putLong("sale_id", activeSaleId);
                analytics.a(params, "sale_dismissed");
                return;
            }
        }
    }
}
