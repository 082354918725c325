/*
 * Handles long presses on list rows for several RecyclerView adapters, with type choosing the
 * adapter kind and the callback that runs. Each branch casts the stored adapter and holder, reads
 * the row's current binding position, looks up the item there and passes it to that adapter's
 * callback. A press on a row whose position is -1 is not consumed; otherwise it is consumed even
 * when no callback fires because the item is null.
 */
package unnamed;

import app.watchlist.model.ActiveSale;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

public final class HolderLongClickListener implements View.OnLongClickListener {
    /**
     * Selects the branch: 0 charts, 1 dismissed apps, 2 and 3 sale rows, 4 search results, any
     * other value the watch list. The adapter passed in must be of the matching class, or the cast
     * in onLongClick throws ClassCastException.
     */
    public final int type;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;

    public HolderLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Returning true tells Android the long click was handled; false lets the view treat it as
     * unhandled.
     */
    @Override
    public final boolean onLongClick(View v) {
        int i = this.type;
        boolean z = false;
        RecyclerView.Adapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        switch (i) {
            case 0:
                RecyclerView.ViewHolder chartItemViewHolder = viewHolder;
                app.charts.ChartsAdapter chartItemsBinder = (app.charts.ChartsAdapter) adapter;
                // getBindingAdapterPosition returns -1 (NO_POSITION) when the row is no longer
                // bound to a position, and skipping then avoids calling get(-1), which would
                // throw.
                if (chartItemViewHolder.getBindingAdapterPosition() != -1) {
                    app.watchlist.model.WatchListChartApp appItem = chartItemsBinder.getItems().get(chartItemViewHolder.getBindingAdapterPosition());
                    if (appItem != null) {
                        chartItemsBinder.getOnItemLongClick().invoke(appItem);
                    }
                    // Set even when the item was null, so the press counts as handled without any
                    // callback.
                    z = true;
                }
                return z;
            case 1:
                RecyclerView.ViewHolder dismissedAppViewHolder = viewHolder;
                renrenia.ui.RenreNiaAdapter renreNiaAdapter = (renrenia.ui.RenreNiaAdapter) adapter;
                if (dismissedAppViewHolder.getBindingAdapterPosition() != -1) {
                    Function1 function1 = renreNiaAdapter.getOnItemLongClick();
                    Object itemObject = renreNiaAdapter.getCurrentList().get(dismissedAppViewHolder.getBindingAdapterPosition());
                    // Here the list item is cast and passed straight to the callback, with no null
                    // check.
                    function1.invoke((app.cache.db.DismissedAppEntity) itemObject);
                    z = true;
                }
                return z;
            case 2:
                // Cases 2 and 3 differ only in the holder type; both hand the row's sale to
                // onHeaderClick.
                AppGroupChildViewHolder appGroupChildViewHolder = (AppGroupChildViewHolder) viewHolder;
                SaleListAdapter saleListAdapter = (SaleListAdapter) adapter;
                if (appGroupChildViewHolder.getBindingAdapterPosition() != -1) {
                    // items holds Item wrappers; a row whose sale is null fires no callback but is
                    // still consumed.
                    ActiveSale activeSale = ((Item) saleListAdapter.items.get(appGroupChildViewHolder.getBindingAdapterPosition())).sale;
                    if (activeSale != null) {
                        saleListAdapter.onHeaderClick.invoke(activeSale);
                    }
                    z = true;
                }
                return z;
            case 3:
                SaleItemViewHolder saleItemViewHolder = (SaleItemViewHolder) viewHolder;
                SaleListAdapter saleListAdapter2 = (SaleListAdapter) adapter;
                if (saleItemViewHolder.getBindingAdapterPosition() != -1) {
                    ActiveSale activeSale2 = ((Item) saleListAdapter2.items.get(saleItemViewHolder.getBindingAdapterPosition())).sale;
                    if (activeSale2 != null) {
                        saleListAdapter2.onHeaderClick.invoke(activeSale2);
                    }
                    z = true;
                }
                return z;
            case 4:
                RecyclerView.ViewHolder clickableViewHolder = viewHolder;
                app.search.SearchResultsAdapter searchResultsAdapter = (app.search.SearchResultsAdapter) adapter;
                if (clickableViewHolder.getBindingAdapterPosition() != -1) {
                    // The app is read from the row wrapper; a null app skips the callback while
                    // still returning true.
                    app.watchlist.model.SearchResultApp result = searchResultsAdapter.getItems().get(clickableViewHolder.getBindingAdapterPosition()).getApp();
                    if (result != null) {
                        searchResultsAdapter.getOnItemLongClick().invoke(result);
                    }
                    z = true;
                }
                return z;
            default:
                RecyclerView.ViewHolder highlightViewHolder = viewHolder;
                app.watchlist.WatchListAdapter watchListAdapter = (app.watchlist.WatchListAdapter) adapter;
                if (highlightViewHolder.getBindingAdapterPosition() != -1) {
                    // Same pattern for the watch list, reading the wrapped watch-list app.
                    app.watchlist.model.WatchListApp app2 = watchListAdapter.getItems().get(highlightViewHolder.getBindingAdapterPosition()).getWatchlistApp();
                    if (app2 != null) {
                        watchListAdapter.getOnItemLongClick().invoke(app2);
                    }
                    z = true;
                }
                return z;
        }
    }
}
