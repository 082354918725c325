/*
 * Wraps one FrameLayout and keeps no child references; getRoot returns the stored layout, which is
 * the only view reachable through this binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public FrameBinding2(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
