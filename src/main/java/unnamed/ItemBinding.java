/*
 * Holds the views of a row laid out as a LinearLayout with two text views, and returns that layout
 * as the binding's root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {
    public final int variant;
    public final LinearLayout rootView;
    public final TextView primaryText;
    public final TextView secondaryText;

    public ItemBinding(LinearLayout linearLayout, TextView textView, TextView textView2, int i) {
        this.variant = i;
        this.rootView = linearLayout;
        this.primaryText = textView;
        this.secondaryText = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        // Every variant returns the same root view, so variant only tells bindings apart for code
        // that reads the field.
        switch (this.variant) {
            case 0:
                return
                        this.rootView;
            default:
                return this.rootView;
        }
    }
}
