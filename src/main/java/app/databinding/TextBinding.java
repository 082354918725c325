/*
 * Wraps a layout whose root is a single TextView, which getRoot returns for attaching.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextBinding implements ViewBinding {

    @NonNull
    public final TextView root;

    public TextBinding(@NonNull TextView rootView) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
