package unnamed;

import android.view.View;

/**
 * Shared click listener; kind picks the action and the types the two targets are cast to: 4 a
 * group card (GroupingCardViewHolder, SaleListAdapter), 6 a watch-list card (HighlightViewHolder,
 * WatchListAdapter).
 */
public final class SnackbarActionListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public SnackbarActionListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4: {
                GroupingCardViewHolder holder = (GroupingCardViewHolder) this.first;
                SaleListAdapter adapter = (SaleListAdapter) this.second;
                // -1 is RecyclerView.NO_POSITION: the card is no longer bound to a row.
                if (holder.getBindingAdapterPosition() != -1) {
                    adapter.onToggleClick.invoke(holder.getBindingAdapterPosition());
                }
                return;
            }
            default: {
                HighlightViewHolder holder = (HighlightViewHolder) this.first;
                WatchListAdapter adapter = (WatchListAdapter) this.second;
                if (holder.getBindingAdapterPosition() != -1) {
                    WatchListApp app = ((WatchListItem) adapter.items.get(holder.getBindingAdapterPosition())).watchlistApp;
                    if (app != null) {
                        adapter.onItemClick.invoke(app);
                    }
                }
                return;
            }
        }
    }
}
