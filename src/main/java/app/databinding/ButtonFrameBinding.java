/*
 * Wraps the FrameLayout root of a layout that holds a MaterialButton as a ViewBinding, and keeps
 * the root so getRoot can return it for attaching.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonFrameBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public ButtonFrameBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
