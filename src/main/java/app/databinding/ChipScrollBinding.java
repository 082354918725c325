/*
 * Binds a ScrollView page holding two chips, stored as cpAds and cpIap. bind casts the given view
 * to the ScrollView root and fetches both chips by resource id.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

public final class ChipScrollBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final Chip cpAds;

    @NonNull
    public final Chip cpIap;

    public ChipScrollBinding(@NonNull ScrollView rootView, @NonNull Chip chip, @NonNull Chip chip2) {
        this.root = rootView;
        this.cpAds = chip;
        this.cpIap = chip2;
    }

    /** Binds view_filter_page_nowfree_basic. */
    @NonNull
    public static ChipScrollBinding bind(@NonNull View view) {
        // The arguments follow the constructor order, so the cp_ads chip lands in cpAds and the
        // cp_iap chip in cpIap. Swapping the two lookups would swap the fields.
        return new ChipScrollBinding((ScrollView) view, unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.cp_ads),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.cp_iap));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
