/*
 * Exposes a LinearLayout as the root of a view binding; getRoot returns the layout given to the
 * constructor, and kind is stored alongside it as an integer tag.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearLayoutBinding implements ViewBinding {
    public final int kind;
    public final LinearLayout root;

    public LinearLayoutBinding(LinearLayout linearLayout, int i) {
        this.kind = i;
        this.root = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
