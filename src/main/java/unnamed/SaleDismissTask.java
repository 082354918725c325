/*
 * Runs when a sale dismissal completes and removes the sale's item from the app list. Mode 0
 * handles a flat list. Any other mode also removes the sale's entries from the item's group in
 * childrenByParent and refreshes that group. Both paths reuse the view model's pending
 * FilterAction while it is of type 0 and add the sale's package name to it. They then queue the
 * item in pendingChanges, publish the shortened list, show the snackbar and log a sale_dismissed
 * analytics event.
 */
package unnamed;

import android.os.Bundle;

import app.watchlist.model.ActiveSale;
import com.google.firebase.analytics.FirebaseAnalytics;
import io.reactivex.functions.Action;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class SaleDismissTask implements Action {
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
                FilterAction pendingAction = viewModel.snackbarState;
                // A pending action of another type is cleared first, so values from different
                // action types never share one FilterAction. Consecutive dismissals keep adding to
                // the same one.
                if (pendingAction == null || pendingAction.getType() != 0) {
                    viewModel.clearPending();
                    pendingAction = new FilterAction(0);
                    viewModel.snackbarState = pendingAction;
                }
                pendingAction.getValues().add(sale.getPackageName());
                viewModel.pendingChanges.add(item);
                // The list is changed in place, and that same instance is passed to
                // appItems.setValue.
                items.remove(item);
                viewModel.appItems.setValue(items);
                viewModel.showSnackbar(-1);
                viewModel.setup();
                viewModel.updateEmptyState();
                FirebaseAnalytics analytics = viewModel.getAnalytics();
                long id = sale.getId();
                long activeSaleId = sale.getActiveSaleId();
                Bundle params = new Bundle();
                // sale_country_id takes getId and sale_id takes getActiveSaleId.
                params.putLong("sale_country_id", id);
                params.putLong("sale_id", activeSaleId);
                analytics.logEvent("sale_dismissed", params);
                return;
            }
            default: {
                long parentId = item.groupId;
                FilterAction pendingAction = viewModel.snackbarState;
                if (pendingAction == null || pendingAction.getType() != 0) {
                    viewModel.clearPending();
                    pendingAction = new FilterAction(0);
                    viewModel.snackbarState = pendingAction;
                }
                pendingAction.getValues().add(sale.getPackageName());
                viewModel.pendingChanges.add(item);
                // The group may be absent from childrenByParent; in that case only the flat list
                // and group update see the change.
                ArrayList children = (ArrayList) viewModel.childrenByParent.get(parentId);
                if (children != null) {
                    // Removes every child matched by MatchFilter for this sale before updateGroup
                    // runs with the shortened list.
                    CollectionsKt.removeAll(children, new MatchFilter(sale, 1));
                }
                items.remove(item);
                viewModel.updateGroup(items, parentId);
                viewModel.appItems.setValue(items);
                viewModel.showSnackbar(-1);
                // This branch updates the empty state before setup, the reverse of the order in
                // mode 0.
                viewModel.updateEmptyState();
                viewModel.setup();
                FirebaseAnalytics analytics = viewModel.getAnalytics();
                long id = sale.getId();
                long activeSaleId = sale.getActiveSaleId();
                Bundle params = new Bundle();
                params.putLong("sale_country_id", id);
                params.putLong("sale_id", activeSaleId);
                analytics.logEvent("sale_dismissed", params);
                return;
            }
        }
    }
}
