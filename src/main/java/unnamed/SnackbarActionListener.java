package unnamed;

import android.view.View;

/**
 * Shared click listener; kind picks the action and the types the two targets are cast to: 6 a
 * watch-list card (its view holder, app.watchlist.WatchListAdapter).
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
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (androidx.recyclerview.widget.RecyclerView.ViewHolder) this.first;
        app.watchlist.WatchListAdapter adapter = (app.watchlist.WatchListAdapter) this.second;
        if (holder.getBindingAdapterPosition() != -1) {
            app.watchlist.model.WatchListApp app = adapter.getItems().get(holder.getBindingAdapterPosition()).getWatchlistApp();
            if (app != null) {
                adapter.getOnItemClick().invoke(app);
            }
        }
    }
}
