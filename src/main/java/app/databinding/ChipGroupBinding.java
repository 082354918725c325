/*
 * Binds a filter page of keyword chips. bind takes an already inflated view, treats it as the
 * FrameLayout root and looks up the chip group, the empty-state row and the scroll view by
 * resource id. The constructor stores all four references so page code can fill and toggle them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

public final class ChipGroupBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public final ChipGroup chipGroupKeywords;

    public final LinearLayout llEmpty;

    public final ScrollView scrollview;

    public ChipGroupBinding(@NonNull FrameLayout rootView, @NonNull ChipGroup chipgroup, @NonNull LinearLayout linearLayout, @NonNull ScrollView scrollView) {
        this.root = rootView;
        this.chipGroupKeywords = chipgroup;
        this.llEmpty = linearLayout;
        this.scrollview = scrollView;
    }

    /** Binds view_filter_page_keywords. */
    @NonNull
    public static ChipGroupBinding bind(@NonNull View view) {
        // The given view must itself be a FrameLayout or the cast throws ClassCastException. Each
        // child is fetched through ViewBindingErrors.require, in the constructor's argument order.
        return new ChipGroupBinding((FrameLayout) view, unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.chip_group_keywords),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.ll_empty),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.scrollview));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
