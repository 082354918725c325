/*
 * Binds a FrameLayout root holding a single Material Chip. inflate builds the tree, optionally
 * attaches it and looks up the chip by ID, while the constructor stores views resolved elsewhere.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

public final class FrameChipBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Chip chip;

    public FrameChipBinding(@NonNull FrameLayout rootView, @NonNull Chip chip) {
        this.rootView = rootView;
        this.chip = chip;
    }

    /** Inflates listitem_category_chip. */
    @NonNull
    public static FrameChipBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The tree is inflated detached and added to parent only when attachToParent is true, so
        // getRoot is the frame in both cases; passing true requires a non-null parent.
        View view = inflater.inflate(net.torlatra.appsales.R.layout.listitem_category_chip, parent, false);
        if (attachToParent) parent.addView(view);
        return new FrameChipBinding((FrameLayout) view, unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.chip));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
