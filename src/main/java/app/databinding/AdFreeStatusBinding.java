/*
 * Wraps the ConstraintLayout root of an ad-free status layout as a ViewBinding. The root passed to
 * the constructor is the view that getRoot hands to callers that attach or show the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.torlatra.appsales.ui.main.views.AdFreeStatusView;

public final class AdFreeStatusBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    public AdFreeStatusBinding(@NonNull ConstraintLayout rootView, @NonNull AdFreeStatusView adFreeStatus, @NonNull LinearLayout loadingContainer) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
