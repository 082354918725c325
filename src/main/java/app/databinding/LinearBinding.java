/*
 * Wraps a layout whose only bound view is its LinearLayout root, which getRoot returns so callers
 * can attach it to a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public LinearBinding(@NonNull LinearLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
