/*
 * Holds a LinearLayout row with an icon image and a text view, passed in already found, so callers
 * can set both. getRoot returns the row for adding to a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public final ImageView icon;

    public final TextView text;

    public IconTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView text) {
        this.root = rootView;
        this.icon = icon;
        this.text = text;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
