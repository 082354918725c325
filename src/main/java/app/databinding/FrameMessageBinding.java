/*
 * Pairs a FrameLayout root with a TextView, both supplied by the caller. getRoot returns the
 * frame, and the text view stays reachable through the public field messageView.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameMessageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView messageView;

    public FrameMessageBinding(@NonNull FrameLayout rootView, @NonNull TextView messageView) {
        this.rootView = rootView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
