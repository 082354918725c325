/*
 * Groups a ConstraintLayout root with two Material Chip children that the caller has already
 * located; the constructor stores them without checks, and getRoot returns the layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

public final class ChipPairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Both chips are public final fields, so callers reach them directly instead of searching the
     * root again.
     */
    @NonNull
    public final Chip firstChip;
    @NonNull
    public final Chip secondChip;

    public ChipPairBinding(@NonNull ConstraintLayout rootView, @NonNull Chip firstChip, @NonNull Chip secondChip) {
        this.rootView = rootView;
        this.firstChip = firstChip;
        this.secondChip = secondChip;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
