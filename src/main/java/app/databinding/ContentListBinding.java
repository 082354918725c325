/*
 * Wraps a FrameLayout root that holds a LinearLayout and a RecyclerView. bind resolves both
 * children by ID through ViewBindingErrors.require and passes them to the constructor, which only
 * stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ContentListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final RecyclerView rvBlacklistedDevelopers;

    /**
     * The parameter names differ from the fields: contentLayout is stored in llEmpty, and
     * recyclerView is stored in rvBlacklistedDevelopers.
     */
    public ContentListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout,
                              @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.llEmpty = contentLayout;
        this.rvBlacklistedDevelopers = recyclerView;
    }

    /** Binds view_filter_page_developers. */
    @NonNull
    public static ContentListBinding bind(@NonNull View view) {
        // The passed view must itself be a FrameLayout, or the cast throws ClassCastException. The
        // children are then requested under ll_empty and rv_blacklisted_developers, in that order.
        return new ContentListBinding((FrameLayout) view, unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.ll_empty),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.rv_blacklisted_developers));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
