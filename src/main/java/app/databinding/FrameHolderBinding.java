/*
 * Stores the one FrameLayout given to the constructor and returns it from getRoot; no child views
 * are looked up or exposed.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameHolderBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public FrameHolderBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
