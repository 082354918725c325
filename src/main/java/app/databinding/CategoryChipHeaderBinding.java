/*
 * Inflates listitem_category_chip_header and binds its LinearLayout root plus two TextViews, one
 * for the category name and one for its status. inflate resolves the children one at a time and
 * either returns a complete binding or throws an exception naming the first view it could not
 * find. The constructor only stores what it receives.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.torlatra.appsales.R;

public final class CategoryChipHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView categoryNameView;
    @NonNull
    public final TextView categoryStatusView;

    public CategoryChipHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryNameView, @NonNull TextView categoryStatusView) {
        this.rootView = rootView;
        this.categoryNameView = categoryNameView;
        this.categoryStatusView = categoryStatusView;
    }

    @NonNull
    public static CategoryChipHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the new tree is never added to parent; parent only supplies
        // layout parameters, and the caller must attach getRoot itself.
        View root = inflater.inflate(R.layout.listitem_category_chip_header, parent, false);
        // id always holds the ID of the lookup being attempted, so after a failed lookup it still
        // names that view. For example, if tv_cat_name is found but tv_cat_status is not, the
        // message carries the resource name of tv_cat_status.
        int id;
        id = R.id.tv_cat_name;
        TextView categoryNameView = ViewBindings.findChildViewById(root, id);
        if (categoryNameView != null) {
            id = R.id.tv_cat_status;
            TextView categoryStatusView = ViewBindings.findChildViewById(root, id);
            if (categoryStatusView != null) {
                return new CategoryChipHeaderBinding((LinearLayout) root, categoryNameView, categoryStatusView);
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
