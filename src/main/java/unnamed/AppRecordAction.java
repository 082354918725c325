package unnamed;

import app.watchlist.model.ActiveSale;

import java.util.ArrayList;
import java.util.HashSet;

import io.reactivex.functions.Action;

/**
 * Runs once a dismissed app is stored: takes the row out of the list and keeps it for the undo
 * snackbar. Kind 0 is a single app row, kind 1 a child of a group card (its card is updated too).
 */
public final class AppRecordAction implements Action {
    private final AppListViewModel viewModel;
    private final Item item;
    private final ArrayList<Item> list;
    private final ActiveSale sale;
    private final int kind;

    public AppRecordAction(AppListViewModel viewModel, Item item, ArrayList<Item> list, ActiveSale sale, int kind) {
        this.viewModel = viewModel;
        this.item = item;
        this.list = list;
        this.sale = sale;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Dismissals add up in one snackbar until another kind of action replaces it.
        if (viewModel.snackbarState == null || viewModel.snackbarState.getType() != 0) {
            viewModel.clearPending();
            viewModel.snackbarState = new FilterAction(0, new HashSet<>());
        }
        list.remove(item);
        viewModel.pendingChanges.add(item);
        if (kind == 1) {
            viewModel.updateGroup(list, item.groupId);
        }
        viewModel.snackbarState.getValues().add(sale.getPackageName());
        viewModel.appItems.setValue(list);
        viewModel.showSnackbar(0);
        viewModel.updateEmptyState();
    }
}
