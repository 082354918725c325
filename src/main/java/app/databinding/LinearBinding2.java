/*
 * Keeps one LinearLayout passed to the constructor and returns it from getRoot; no children are
 * resolved or stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public LinearBinding2(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
