/*
 * Binds a FrameLayout that holds left and right dismiss-hint images. bind looks the two up by id
 * in turn and builds the binding only when both are found. Otherwise it throws, naming the id that
 * was being looked up when the search failed.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.torlatra.appsales.R;

public final class DismissHintBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public final ImageView leftHint;

    public final ImageView rightHint;

    public DismissHintBinding(@NonNull FrameLayout rootView, @NonNull ImageView leftHint, @NonNull ImageView rightHint) {
        this.root = rootView;
        this.leftHint = leftHint;
        this.rightHint = rightHint;
    }

    @NonNull
    public static DismissHintBinding bind(@NonNull View rootView) {
        // id always holds the lookup being tried. When the left image is missing, the error names
        // iv_dismiss_hint_left; when only the right one is missing, it names
        // iv_dismiss_hint_right.
        int id = R.id.iv_dismiss_hint_left;
        ImageView leftHint = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_dismiss_hint_left);
        if (leftHint != null) {
            id = R.id.iv_dismiss_hint_right;
            ImageView rightHint = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_dismiss_hint_right);
            if (rightHint != null) {
                return new DismissHintBinding((FrameLayout) rootView, leftHint, rightHint);
            }
        }
        // Reached when either lookup returns null. The message is the fixed prefix followed by the
        // full resource name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
