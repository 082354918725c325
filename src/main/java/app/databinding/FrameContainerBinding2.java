/*
 * Holds one FrameLayout root and nothing else; the constructor stores the given layout, and
 * getRoot hands back that same reference, so callers must find any children through it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public FrameContainerBinding2(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
