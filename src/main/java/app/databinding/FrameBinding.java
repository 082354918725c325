/*
 * Inflates the chart list's loading row and wraps its FrameLayout root. inflate is the way in, and
 * getRoot hands the row back to the list.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.torlatra.appsales.R;

public final class FrameBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public FrameBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /** Inflates the chart list's loading row (listitem_chart_loading). */
    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout params. The view
        // is added by hand below only when attachToParent is true and a parent exists; with a null
        // parent, nothing is added.
        View view = inflater.inflate(R.layout.listitem_chart_loading, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The layout's root must be a FrameLayout or this cast throws.
        return new FrameBinding((FrameLayout) view);
    }
}
