/*
 * Handles clicks on search result rows: kind 0 passes the row's app to the adapter's onItemClick,
 * and any other kind passes it to onItemAction.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchResultAdapter adapter;
    public final ClickableViewHolder holder;

    public ItemClickListener(ClickableViewHolder holder, SearchResultAdapter adapter, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        final ClickableViewHolder holder = this.holder;

        switch (kind) {
            case 0:
                // -1 means the holder is no longer bound to a position, for example during a
                // removal, so the click is ignored.
                if (holder.getBindingAdapterPosition() != -1) {
                    App app = ((SearchResultListItem) (this.adapter.items.get(holder.getBindingAdapterPosition()))).app;

                    // A row whose item has no app triggers no callback.
                    if (app != null) {
                        this.adapter.onItemClick.invoke(app);
                    }
                }
                return;
            default:
                // Same lookup as kind 0; only the callback invoked differs.
                if (holder.getBindingAdapterPosition() != -1) {
                    App app = ((SearchResultListItem) (this.adapter.items.get(holder.getBindingAdapterPosition()))).app;

                    if (app != null) {
                        this.adapter.onItemAction.invoke(app);
                    }
                }
                return;
        }
    }
}
