/*
 * Holds the views of a searchable list screen, passed in already found: an app bar with toolbar
 * and search field, a pull-to-refresh list with a progress bar, and empty and error states. The
 * empty state, header and error state arrive as nested bindings rather than raw views, so their
 * inner views are reached through those bindings' own fields. getRoot returns the top
 * CoordinatorLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class SearchListBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    public final AppBarLayout appBar;

    public final CoordinatorLayout listCoordinator;

    /**
     * The nested binding for the empty state. Its LinearLayout is reached through
     * emptyState.getRoot() or emptyState.root.
     */
    public final LinearHolderBinding emptyState;

    /**
     * The error state, kept as a nested RetryBinding. Its views are reached through that binding.
     */
    public final RetryBinding errorState;

    public final EditText searchField;

    public final LinearHolderBinding2 header;

    public final ImageView icon;

    public final ProgressBar progress;

    public final RecyclerView list;

    public final SwipeRefreshLayout refresh;

    public final MaterialToolbar toolbar;

    public final View divider;

    /**
     * Pure field assignment. Every view and nested binding must already be bound by the caller,
     * since nothing is looked up here.
     */
    public SearchListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout listCoordinator, @NonNull LinearHolderBinding emptyState, @NonNull RetryBinding errorState, @NonNull EditText searchField, @NonNull LinearHolderBinding2 header, @NonNull ImageView icon, @NonNull ProgressBar progress, @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refresh, @NonNull MaterialToolbar toolbar, @NonNull View divider) {
        this.root = rootView;
        this.appBar = appBar;
        this.listCoordinator = listCoordinator;
        this.emptyState = emptyState;
        this.errorState = errorState;
        this.searchField = searchField;
        this.header = header;
        this.icon = icon;
        this.progress = progress;
        this.list = list;
        this.refresh = refresh;
        this.toolbar = toolbar;
        this.divider = divider;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
