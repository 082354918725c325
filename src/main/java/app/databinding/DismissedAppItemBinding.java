/*
 * Binds one dismissed-app row. inflate builds the row, attaches it when asked, checks that five
 * required child ids exist, then looks each one up again to build the binding. There is no
 * separate bind method, so a binding comes either from inflate or from passing ready views to the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.torlatra.appsales.R;

/**
 * Binding of listitem_dismissed_app (a row of the dismissed apps list); getRoot returns the
 * LinearLayout.
 */
public final class DismissedAppItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public final ImageView icon;

    public final TextView title;

    public final TextView devName;

    public final TextView meta;

    /**
     * Holds the view found under bt_restore; it is typed as a plain View, so no button type is
     * assumed.
     */
    public final View removeHidden;

    public DismissedAppItemBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView devName, @NonNull TextView meta, @NonNull View removeHidden) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.devName = devName;
        this.meta = meta;
        this.removeHidden = removeHidden;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DismissedAppItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.listitem_dismissed_app, parent, false);
        // The row is added only when a parent is given; with a null parent the attach request is
        // ignored.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // Checked in this order, so the first missing id is the one named in the exception.
        int[] ids = {R.id.iv_icon, R.id.tv_name, R.id.tv_devname, R.id.tv_meta, R.id.bt_restore};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // Each id is looked up a second time here, and the root is cast to LinearLayout, which
        // throws ClassCastException for any other root type.
        return new DismissedAppItemBinding((LinearLayout) view, view.findViewById(R.id.iv_icon), view.findViewById(R.id.tv_name),
                view.findViewById(R.id.tv_devname), view.findViewById(R.id.tv_meta), view.findViewById(R.id.bt_restore));
    }
}
