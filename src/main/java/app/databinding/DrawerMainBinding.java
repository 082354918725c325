/*
 * Holds the views of the main screen, passed in already found: a drawer with its slider, an app
 * bar with toolbar, bottom navigation, a floating action button, the fragment container and two
 * coordinator layouts. Callers reach each view through its public field, and getRoot returns the
 * top DrawerLayout for setting as the screen content.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

public final class DrawerMainBinding implements ViewBinding {

    /**
     * The top-level DrawerLayout returned by getRoot. navigationDrawer is a separate DrawerLayout
     * reference passed in on its own.
     */
    @NonNull
    public final DrawerLayout root;

    public final AppBarLayout appBar;

    public final BottomNavigationView bottomNav;

    public final View divider;

    public final CoordinatorLayout coordinator;

    public final CoordinatorLayout snackbarCoordinator;

    public final DrawerLayout navigationDrawer;

    public final FloatingActionButton fab;

    public final FragmentContainerView fragmentContainer;

    public final MaterialDrawerSliderView drawerSlider;

    public final MaterialToolbar toolbar;

    public final View shadow;

    /**
     * Each argument is stored in the field of the same role. No lookup happens here, so callers
     * must pass views already found in the inflated tree, in this parameter order.
     */
    public DrawerMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar, @NonNull BottomNavigationView bottomNav, @NonNull View divider, @NonNull CoordinatorLayout coordinator, @NonNull CoordinatorLayout snackbarCoordinator, @NonNull DrawerLayout navigationDrawer, @NonNull FloatingActionButton fab, @NonNull FragmentContainerView fragmentContainer, @NonNull MaterialDrawerSliderView drawerSlider, @NonNull MaterialToolbar toolbar, @NonNull View shadow) {
        this.root = rootView;
        this.appBar = appBar;
        this.bottomNav = bottomNav;
        this.divider = divider;
        this.coordinator = coordinator;
        this.snackbarCoordinator = snackbarCoordinator;
        this.navigationDrawer = navigationDrawer;
        this.fab = fab;
        this.fragmentContainer = fragmentContainer;
        this.drawerSlider = drawerSlider;
        this.toolbar = toolbar;
        this.shadow = shadow;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
