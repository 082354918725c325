/*
 * Holds the views of one search result row so that code filling the row can reach the icon, the
 * name, developer and watch count texts, the toggle and the spacer without looking them up again.
 * The constructor only stores the views it gets, so whoever builds it must pass the matching
 * children.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of listitem_searchresult_app; getRoot returns the ConstraintLayout.
 */
public final class AppItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    public final ImageView iconView;

    public final ImageView toggleView;

    public final TextView devNameView;

    public final TextView nameView;

    public final TextView watchCountView;

    public final View spacerLine;

    public AppItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView, @NonNull ImageView toggleView, @NonNull TextView devNameView, @NonNull TextView nameView, @NonNull TextView watchCountView, @NonNull View spacerLine) {
        this.root = rootView;
        this.iconView = iconView;
        this.toggleView = toggleView;
        this.devNameView = devNameView;
        this.nameView = nameView;
        this.watchCountView = watchCountView;
        this.spacerLine = spacerLine;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the ConstraintLayout passed in as rootView.
        return root;
    }
}
