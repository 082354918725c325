/*
 * Holds the row's root, its text and its icon, so an adapter can reach them without repeated
 * lookups. The constructor is private, so inflate is the only way to build one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.torlatra.appsales.R;
import unnamed.ViewBindingErrors;

/** View binding of listitem_developer (a blacklisted developer with its remove icon). */
public final class ListitemDeveloperBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView text;
    @NonNull
    public final ImageView icon;

    private ListitemDeveloperBinding(@NonNull LinearLayout root, @NonNull TextView text, @NonNull ImageView icon) {
        this.root = root;
        this.text = text;
        this.icon = icon;
    }

    @NonNull
    public static ListitemDeveloperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the row itself instead of the parent, so it
        // can be cast to LinearLayout below. Attaching is then done by hand.
        View view = inflater.inflate(R.layout.listitem_developer, parent, false);
        if (attachToParent) parent.addView(view);
        // This throws ClassCastException if the layout's root is not a LinearLayout.
        return new ListitemDeveloperBinding((LinearLayout) view, ViewBindingErrors.require(view, R.id.text),
                ViewBindingErrors.require(view, R.id.icon));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
