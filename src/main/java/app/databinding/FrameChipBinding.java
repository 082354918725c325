package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

/**
 * Pairs a FrameLayout root with one Chip. Both are stored as passed, without lookup or checks.
 */
public final class FrameChipBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Chip chip;

    public FrameChipBinding(@NonNull FrameLayout rootView, @NonNull Chip chip) {
        this.rootView = rootView;
        this.chip = chip;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
