/*
 * Pairs a FrameLayout root with two ImageView children supplied by the caller; nothing is looked
 * up or validated here, and getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DualImageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView primaryImage;
    @NonNull
    public final ImageView secondaryImage;

    /**
     * primaryImage and secondaryImage take the second and third arguments in that order, so
     * swapping them at the call site swaps the fields.
     */
    public DualImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView primaryImage,
                            @NonNull ImageView secondaryImage) {
        this.rootView = rootView;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
