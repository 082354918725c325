/*
 * Wraps a FrameLayout root and exposes nothing besides getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameHeaderBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * The TextView argument is accepted but not stored, so this binding gives no direct access to
     * it.
     */
    public FrameHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView ignoredTextView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
