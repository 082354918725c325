/*
 * Inflates fragment_sales and gathers a FrameLayout root, nested bindings for three included
 * sub-layouts, a ProgressBar, a RecyclerView and a SwipeRefreshLayout. inflate looks up the six
 * children in a fixed order and wraps each included sub-layout in its own binding as soon as it is
 * found. It returns only when every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first view that could not be found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.torlatra.appsales.R;

public final class FragmentSalesBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * emptyView, errorView and swipeBackground are bindings of included layouts rather than raw
     * views, so their inner views are reached through the nested binding's fields.
     */
    @NonNull
    public final LinearContainerBinding emptyView;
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

    public FragmentSalesBinding(@NonNull FrameLayout rootView,
                                @NonNull LinearContainerBinding emptyView,
                                @NonNull RetryBinding errorView,
                                @NonNull ProgressBar progressBar,
                                @NonNull RecyclerView recyclerView,
                                @NonNull DismissHintBinding swipeBackground,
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

    @NonNull
    public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent) {
        // attachToRoot is false, so the returned tree is not attached to parent; the caller must
        // add getRoot to its container.
        View root = inflater.inflate(R.layout.fragment_sales, parent, false);
        // id records the ID being searched at each step, so when a lookup yields null and control
        // falls through to the throw below, the message names that view. For example, if the
        // ProgressBar is missing, id is still R.id.progress_indicator.
        int id;
        id = R.id.empty_view;
        View emptyView = ViewBindings.findChildViewById(root, id);
        if (emptyView != null) {
            // The empty_view child must be a LinearLayout, or this cast throws ClassCastException
            // before any later view is checked.
            LinearContainerBinding linearContainerBinding = new LinearContainerBinding((LinearLayout) emptyView);
            id = R.id.error_view;
            View errorView = ViewBindings.findChildViewById(root, id);
            if (errorView != null) {
                // RetryBinding.bind checks for bt_retry inside error_view and throws its own
                // NullPointerException if that button is missing, so that message names bt_retry
                // rather than error_view.
                RetryBinding retryBinding = RetryBinding.bind(errorView);
                id = R.id.progress_indicator;
                ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
                if (progressBar != null) {
                    id = R.id.rv_itemlist;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
                    if (recyclerView != null) {
                        id = R.id.swipe_background;
                        View swipeBackground = ViewBindings.findChildViewById(root, id);
                        if (swipeBackground != null) {
                            DismissHintBinding dismissHintBinding = DismissHintBinding.bind(swipeBackground);
                            id = R.id.swipe_refresh_layout;
                            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(root, id);
                            if (swipeRefreshLayout != null) {
                                return new FragmentSalesBinding((FrameLayout) root, linearContainerBinding,
                                        retryBinding, progressBar, recyclerView,
                                        dismissHintBinding, swipeRefreshLayout);
                            }
                        }
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
