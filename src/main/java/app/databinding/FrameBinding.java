package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose single member is the root FrameLayout, which getRoot returns.
 */
public final class FrameBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public FrameBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
