/*
 * Binds the main screen's views once, so the activity reaches each one through a typed field.
 * inflate builds the view tree with no parent and passes its root to bind. bind looks up seven
 * children by id in a fixed order. It either returns a binding that holds all of them or stops at
 * the first one that is missing. The root itself, a DrawerLayout, serves as both the drawerLayout
 * field and the result of getRoot.
 */
package net.torlatra.appsales.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import net.torlatra.appsales.R;

import unnamed.ViewBindingErrors;

/**
 * Binding of the main screen layout activity_main: drawer, app bar, navigation host, FAB and
 * bottom navigation.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * This is the same object that getRoot() returns. It is not looked up by id but taken from the
     * root view itself.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final BottomNavigationView bottomNavigationView;
    @NonNull
    public final NavigationView navigationView;

    private ActivityMainBinding(@NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout coordinator,
                                @NonNull AppBarLayout appBar, @NonNull MaterialToolbar toolbar,
                                @NonNull FragmentContainerView fragmentContainer, @NonNull FloatingActionButton fab,
                                @NonNull BottomNavigationView bottomNavigationView, @NonNull NavigationView navigationView) {
        this.drawerLayout = drawerLayout;
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.fragmentContainer = fragmentContainer;
        this.fab = fab;
        this.bottomNavigationView = bottomNavigationView;
        this.navigationView = navigationView;
    }

    @NonNull
    @Override
    public DrawerLayout getRoot() {
        // The return type is narrowed to DrawerLayout, so callers can use drawer methods without a
        // cast.
        return drawerLayout;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach set to false, the inflated root is returned unchanged and
        // passed straight to bind.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so when a lookup returns null the error
        // below names that view. For example, if coordinator and app_bar are found but the toolbar
        // is absent, the message names R.id.toolbar and the later ids are never looked up.
        int id = R.id.coordinator;
        // findChildViewById searches only below rootView, not rootView itself.
        CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
        if (coordinator != null) {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar != null) {
                id = R.id.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = R.id.fragment_container;
                    FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
                    if (fragmentContainer != null) {
                        id = R.id.fab;
                        FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
                        if (fab != null) {
                            id = R.id.bottom_navigation;
                            BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
                            if (bottomNavigationView != null) {
                                id = R.id.navigation_view;
                                NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
                                if (navigationView != null) {
                                    // This throws ClassCastException if the layout's root is not a
                                    // DrawerLayout.
                                    return new ActivityMainBinding((DrawerLayout) rootView, coordinator, appBar, toolbar,
                                            fragmentContainer, fab, bottomNavigationView, navigationView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the failing id into its
        // full resource name for the message.
        ViewBindingErrors.fail("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        // If fail returns normally, this throw still keeps bind from returning without a binding.
        throw new NullPointerException();
    }
}
