/*
 * Binds the drawer footer's root and its single premium button. bind is the only way to get a
 * binding, and it fails rather than return one without the button.
 */
package net.torlatra.appsales.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.torlatra.appsales.R;

import unnamed.ViewBindingErrors;

/**
 * Binding of the drawer footer navigation_drawer_footer: the premium button.
 */
public final class NavigationDrawerFooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final MaterialButton premiumButton;

    private NavigationDrawerFooterBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton premiumButton) {
        this.rootView = rootView;
        this.premiumButton = premiumButton;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationDrawerFooterBinding bind(@NonNull View rootView) {
        // Only the children of rootView are searched, so the button must sit below the root.
        MaterialButton premiumButton = ViewBindings.findChildViewById(rootView, R.id.premium_button);
        if (premiumButton == null) {
            // getResourceName gives the full name of premium_button for the error message.
            ViewBindingErrors.fail("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.premium_button));
            // Makes sure bind never returns when the button is missing, even if fail returns.
            throw new NullPointerException();
        }
        // This throws ClassCastException if the footer's root is not a FrameLayout.
        return new NavigationDrawerFooterBinding((FrameLayout) rootView, premiumButton);
    }
}
