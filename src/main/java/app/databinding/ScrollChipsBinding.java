package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

public final class ScrollChipsBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    /**
     * The three Chip arguments are accepted but discarded, so only the ScrollView root is kept.
     */
    public ScrollChipsBinding(@NonNull ScrollView rootView, @NonNull Chip ignoredChip1, @NonNull Chip ignoredChip2, @NonNull Chip ignoredChip3) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
