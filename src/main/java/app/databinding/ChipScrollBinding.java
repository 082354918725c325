package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

/**
 * Exposes only the root ScrollView; getRoot returns it.
 */
public final class ChipScrollBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    public ChipScrollBinding(@NonNull ScrollView rootView, @NonNull Chip chip, @NonNull Chip chip2) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
