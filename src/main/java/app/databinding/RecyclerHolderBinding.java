/*
 * Wraps a page whose root is itself a RecyclerView. bind casts the given view and uses it both as
 * the root and as the list field, so no child lookup happens.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerHolderBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rootView;

    /**
     * The page's list (the root itself in view_filter_page_categories). getRoot returns the first
     * argument.
     */
    @NonNull
    public final RecyclerView rvCategories;

    /**
     * The second argument is stored in rvCategories despite its parameter name.
     */
    public RecyclerHolderBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView ignoredRecyclerView) {
        this.rootView = rootView;
        this.rvCategories = ignoredRecyclerView;
    }

    /** Binds view_filter_page_categories. */
    @NonNull
    public static RecyclerHolderBinding bind(@NonNull View view) {
        // The cast throws ClassCastException if the bound view is not a RecyclerView.
        return new RecyclerHolderBinding((RecyclerView) view, (RecyclerView) view);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
