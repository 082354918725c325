package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The root is itself a SwipeRefreshLayout, and refreshLayout is a second field of the same type. A
 * caller may pass one instance for both.
 */
public final class DoubleRefreshBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public DoubleRefreshBinding(@NonNull SwipeRefreshLayout rootView,
                                @NonNull RecyclerView recyclerView,
                                @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
