/*
 * Scroll listener that tells the activity whether the list has moved off its first item.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.torlatra.appsales.ui.dismissed.RenreNiaActivity;

public final class RenreNiaScrollListener extends RecyclerView.OnScrollListener {

    public final RenreNiaActivity activity;

    public final LinearLayoutManager layoutManager;

    public RenreNiaScrollListener(RenreNiaActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        // getClass here only forces a NullPointerException when view is null.
        view.getClass();
        // The position is 0 at the top and -1 (NO_POSITION) when no item is fully visible; both
        // count as not scrolled.
        boolean scrolled =
                layoutManager.findFirstCompletelyVisibleItemPosition() > 0;

        activity.setScrolled(scrolled);
    }

}
