/*
 * Wraps a layout whose only bound view is its FrameLayout root, which getRoot returns so callers
 * can attach it to a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public FrameContainerBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
