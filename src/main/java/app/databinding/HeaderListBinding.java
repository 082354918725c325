/*
 * Holds a FrameLayout root, nested bindings for a plain frame, a retry layout and a two-image
 * frame, plus a ProgressBar, a RecyclerView and a SwipeRefreshLayout. The constructor only stores
 * the views and bindings it is given, so whoever builds it must resolve every child first. getRoot
 * returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class HeaderListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * headerView, errorView and footerView are nested bindings, so their inner views are reached
     * through those objects' own fields.
     */
    @NonNull
    public final FrameBinding2 headerView;
    @NonNull
    public final RetryBinding errorView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DualImageBinding footerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    public HeaderListBinding(@NonNull FrameLayout rootView, @NonNull FrameBinding2 headerView,
                             @NonNull RetryBinding errorView, @NonNull ProgressBar progressBar,
                             @NonNull RecyclerView recyclerView, @NonNull DualImageBinding footerView,
                             @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.footerView = footerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
