package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

/**
 * Binding for a FrameLayout root that holds a ScrollView, a LinearLayout and a ChipGroup. Each is
 * exposed as a field, and getRoot returns the FrameLayout.
 */
public final class ChipGroupBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public final ChipGroup chipGroup;

    public final LinearLayout linearLayout;

    public final ScrollView scrollView;

    public ChipGroupBinding(@NonNull FrameLayout rootView, @NonNull ChipGroup chipgroup, @NonNull LinearLayout linearLayout, @NonNull ScrollView scrollView) {
        this.root = rootView;
        this.chipGroup = chipgroup;
        this.linearLayout = linearLayout;
        this.scrollView = scrollView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
