/*
 * Holds a ConstraintLayout root together with its AdFreeStatusProgressView and status TextView,
 * all handed in already resolved through the constructor; getRoot returns the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.torlatra.appsales.ui.main.views.AdFreeStatusProgressView;

public final class AdFreeStatusBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AdFreeStatusProgressView adFreeStatusView;
    @NonNull
    public final TextView statusTextView;

    /**
     * Nothing is looked up or checked here, so the caller must have found all three views, and
     * each field keeps exactly the reference passed in.
     */
    public AdFreeStatusBinding2(@NonNull ConstraintLayout rootView,
                                @NonNull AdFreeStatusProgressView adFreeStatusView,
                                @NonNull TextView statusTextView) {
        this.rootView = rootView;
        this.adFreeStatusView = adFreeStatusView;
        this.statusTextView = statusTextView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
