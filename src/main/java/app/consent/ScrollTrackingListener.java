/*
 * Turns each scroll event of the list into calls of the adapter's callback and action, reading
 * positions from the LinearLayoutManager that AdapterBase passed in.
 */
package app.consent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** AdapterBase's scroll listener: callback gets whether the list left its top, action runs at its last row. */
public final class ScrollTrackingListener extends RecyclerView.OnScrollListener {

    public final AdapterBase adapter;

    public final LinearLayoutManager layoutManager;

    public ScrollTrackingListener(AdapterBase adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        // With no fully visible row the position is -1 (NO_POSITION), so this reports false, the
        // same as for row 0.
        adapter.callback.invoke(layoutManager.findFirstCompletelyVisibleItemPosition() > 0);
        int count = adapter.getItemCount();
        // Fires on every scroll event while the last row shows, e.g. 10 items with row 9 visible;
        // an empty list never fires.
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            adapter.action.invoke();
        }
    }
}
