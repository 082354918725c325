package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of a row with two views (listitem_notification_category_chip_pair: left and right chip);
 * variant tells which layout it binds.
 */
public final class AdFreeStatusBinding implements ViewBinding {
    public final View root;
    public final View primary;
    public final View secondary;
    public final int variant;

    public AdFreeStatusBinding(View root, View primary, View secondary, int variant) {
        this.root = root;
        this.primary = primary;
        this.secondary = secondary;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
