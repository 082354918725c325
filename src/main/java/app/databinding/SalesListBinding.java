/*
 * Holds a FrameLayout root, nested ContainerBinding, RetryBinding and DismissHintBinding objects,
 * a ProgressBar, a RecyclerView and a SwipeRefreshLayout. Its fields mirror FragmentSalesBinding,
 * except that emptyView is a ContainerBinding rather than a LinearContainerBinding. The
 * constructor stores all seven values without checking them, and getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class SalesListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ContainerBinding emptyView;
    @NonNull
    public final RetryBinding errorView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DismissHintBinding swipeBackground;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    public SalesListBinding(@NonNull FrameLayout rootView, @NonNull ContainerBinding emptyView,
                            @NonNull RetryBinding errorView, @NonNull ProgressBar progressBar,
                            @NonNull RecyclerView recyclerView, @NonNull DismissHintBinding swipeBackground,
                            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeBackground = swipeBackground;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
