package unnamed;

import app.watchlist.model.ActiveSale;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

/**
 * Long-click handler whose type fixes the holder and adapter classes: 0 chart, 1 dismissed apps, 2
 * and 3 sale list, 4 search results, other watchlist. A mismatched pair throws ClassCastException.
 */
public final class HolderLongClickListener implements View.OnLongClickListener {
    public final int type;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;

    public HolderLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        int i = this.type;
        boolean z = false;
        RecyclerView.Adapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        switch (i) {
            case 0:
                ChartItemViewHolder chartItemViewHolder = (ChartItemViewHolder) viewHolder;
                ChartItemsBinder chartItemsBinder = (ChartItemsBinder) adapter;
                // Position -1 means the holder is no longer bound to an item; the handler then
                // returns false and leaves the event unconsumed.
                if (chartItemViewHolder.getBindingAdapterPosition() != -1) {
                    ChartItem appItem = (ChartItem) chartItemsBinder.items.get(chartItemViewHolder.getBindingAdapterPosition());
                    // A null item still consumes the event: true is returned without invoking the
                    // callback.
                    if (appItem != null) {
                        chartItemsBinder.onItemLongClick.invoke(appItem);
                    }
                    z = true;
                }
                return z;
            case 1:
                DismissedAppViewHolder dismissedAppViewHolder = (DismissedAppViewHolder) viewHolder;
                RenreNiaAdapter renreNiaAdapter = (RenreNiaAdapter) adapter;
                if (dismissedAppViewHolder.getBindingAdapterPosition() != -1) {
                    Function1 function1 = renreNiaAdapter.onItemLongClick;
                    Object itemObject = renreNiaAdapter.getItem(dismissedAppViewHolder.getBindingAdapterPosition());
                    // Unlike the other branches, this one passes the item on without a null check.
                    function1.invoke((DismissedApp) itemObject);
                    z = true;
                }
                return z;
            case 2:
                AppGroupChildViewHolder appGroupChildViewHolder = (AppGroupChildViewHolder) viewHolder;
                SaleListAdapter saleListAdapter = (SaleListAdapter) adapter;
                if (appGroupChildViewHolder.getBindingAdapterPosition() != -1) {
                    ActiveSale activeSale = ((Item) saleListAdapter.items.get(appGroupChildViewHolder.getBindingAdapterPosition())).sale;
                    if (activeSale != null) {
                        // Both sale-list holder types route a long click to onHeaderClick.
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
                ClickableViewHolder clickableViewHolder = (ClickableViewHolder) viewHolder;
                SearchResultsAdapter searchResultsAdapter = (SearchResultsAdapter) adapter;
                if (clickableViewHolder.getBindingAdapterPosition() != -1) {
                    App app = ((SearchResultListItem) searchResultsAdapter.items.get(clickableViewHolder.getBindingAdapterPosition())).app;
                    if (app != null) {
                        searchResultsAdapter.onItemLongClick.invoke(app);
                    }
                    z = true;
                }
                return z;
            default:
                HighlightViewHolder highlightViewHolder = (HighlightViewHolder) viewHolder;
                WatchListAdapter watchListAdapter = (WatchListAdapter) adapter;
                if (highlightViewHolder.getBindingAdapterPosition() != -1) {
                    WatchListApp app2 = ((WatchListItem) watchListAdapter.items.get(highlightViewHolder.getBindingAdapterPosition())).watchlistApp;
                    if (app2 != null) {
                        watchListAdapter.onItemLongClick.invoke(app2);
                    }
                    z = true;
                }
                return z;
        }
    }
}
