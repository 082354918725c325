/*
 * Binds the drawer header's root together with its account image, login name view and ad-free
 * status view. bind looks up the three children in that order and returns a binding only when all
 * are found; otherwise it reports the first missing id. getRoot returns the root typed as
 * LinearLayout.
 */
package net.torlatra.appsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.torlatra.appsales.R;
import net.torlatra.appsales.ui.main.views.AdFreeStatusView;

import unnamed.ViewBindingErrors;

/**
 * Binding of the drawer header navigation_drawer_header: account image, login name and ad-free
 * status.
 */
public final class NavigationDrawerHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView accountImage;
    @NonNull
    public final TextView tvDrawerLoginName;
    @NonNull
    public final AdFreeStatusView adFreeStatusView;

    private NavigationDrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView accountImage,
                                          @NonNull TextView tvDrawerLoginName, @NonNull AdFreeStatusView adFreeStatusView) {
        this.rootView = rootView;
        this.accountImage = accountImage;
        this.tvDrawerLoginName = tvDrawerLoginName;
        this.adFreeStatusView = adFreeStatusView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationDrawerHeaderBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so on failure it holds the id that came back null. For
        // example, if account_image is present but tv_drawer_login_name is absent, the message
        // names tv_drawer_login_name, and adfree_status_view is never looked up.
        int id = R.id.account_image;
        ImageView accountImage = ViewBindings.findChildViewById(rootView, id);
        if (accountImage != null) {
            id = R.id.tv_drawer_login_name;
            TextView tvDrawerLoginName = ViewBindings.findChildViewById(rootView, id);
            if (tvDrawerLoginName != null) {
                id = R.id.adfree_status_view;
                AdFreeStatusView adFreeStatusView = ViewBindings.findChildViewById(rootView, id);
                if (adFreeStatusView != null) {
                    // This throws ClassCastException if the header's root is not a LinearLayout.
                    return new NavigationDrawerHeaderBinding((LinearLayout) rootView, accountImage, tvDrawerLoginName, adFreeStatusView);
                }
            }
        }
        ViewBindingErrors.fail("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        // Keeps bind from returning normally if fail does.
        throw new NullPointerException();
    }
}
