/*
 * Binds a ScrollView root holding three Material Chips, exposed as cpAds, cpFreeApps and cpIap.
 * bind resolves each chip by its ID and hands them to the constructor, which only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

public final class ScrollChipsBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final Chip cpAds;
    @NonNull
    public final Chip cpFreeApps;
    @NonNull
    public final Chip cpIap;

    public ScrollChipsBinding(@NonNull ScrollView rootView, @NonNull Chip cpAds, @NonNull Chip cpFreeApps, @NonNull Chip cpIap) {
        this.rootView = rootView;
        this.cpAds = cpAds;
        this.cpFreeApps = cpFreeApps;
        this.cpIap = cpIap;
    }

    /** Binds view_filter_page_activesale_basic. */
    @NonNull
    public static ScrollChipsBinding bind(@NonNull View view) {
        // The ScrollView cast is evaluated first, before any chip is looked up. The chips are then
        // requested through ViewBindingErrors.require in the order cp_ads, cp_free_apps, cp_iap,
        // matching the constructor's parameter order.
        return new ScrollChipsBinding((ScrollView) view, unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.cp_ads),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.cp_free_apps),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.cp_iap));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
