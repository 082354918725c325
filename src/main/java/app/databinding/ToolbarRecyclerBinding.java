/*
 * Holds a CoordinatorLayout screen with an app bar, a toolbar, a divider, a RecyclerView and a
 * nested LinearBinding for extra content. All are passed in already found, and getRoot returns the
 * coordinator.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarRecyclerBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    public final AppBarLayout appBar;

    /**
     * A nested binding, so its LinearLayout is reached as content.getRoot() or content.root.
     */
    public final LinearBinding content;

    public final RecyclerView recyclerView;

    public final MaterialToolbar toolbar;

    public final View divider;

    public ToolbarRecyclerBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull LinearBinding content, @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar, @NonNull View divider) {
        this.root = rootView;
        this.appBar = appBar;
        this.content = content;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.divider = divider;
    }


    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
