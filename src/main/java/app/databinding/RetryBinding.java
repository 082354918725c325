/*
 * Binds a LinearLayout that contains a MaterialButton with ID bt_retry; bind finds the button and
 * exposes it as retryButton, with the layout as root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.torlatra.appsales.R;

public final class RetryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialButton retryButton;

    public RetryBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton retryButton) {
        this.rootView = rootView;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static RetryBinding bind(@NonNull View rootView) {
        // Only the given view's subtree is searched. If bt_retry is absent, the method throws a
        // NullPointerException whose message ends with the full resource name of bt_retry, and no
        // binding is created.
        MaterialButton retryButton = ViewBindings.findChildViewById(rootView, R.id.bt_retry);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bt_retry)));
        }

        // The view passed to bind must itself be a LinearLayout, or this cast throws even though
        // the button was found.
        return new RetryBinding((LinearLayout) rootView, retryButton);
    }
}
