/*
 * Binds a filter bottom sheet under a FrameLayout root. It holds a header frame with a title, an
 * icon and a button, plus a divider, tabs and a ViewPager. bind looks each child up by id in the
 * already inflated view, and the constructor keeps them as public fields for the sheet code.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public final MaterialButton button;

    public final View divider;

    public final FrameLayout frame;

    public final ImageView icon;

    public final TabLayout tabs;

    public final TextView title;

    public final ViewPager viewPager;

    public TabPagerBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button, @NonNull View divider, @NonNull FrameLayout frame, @NonNull ImageView icon, @NonNull TabLayout tabs, @NonNull TextView title, @NonNull ViewPager viewPager) {
        this.root = rootView;
        this.button = button;
        this.divider = divider;
        this.frame = frame;
        this.icon = icon;
        this.tabs = tabs;
        this.title = title;
        this.viewPager = viewPager;
    }

    /** Binds bottomsheet_filter. */
    @NonNull
    public static TabPagerBinding bind(@NonNull View view) {
        // The root is cast to FrameLayout, and seven children are fetched through
        // ViewBindingErrors.require in constructor order. fl_header goes to frame, iv_icon to icon
        // and tv_title to title, so an id renamed in the layout must also be renamed here.
        return new TabPagerBinding((FrameLayout) view, unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.button),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.divider),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.fl_header),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.iv_icon),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.tabs),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.tv_title),
                unnamed.ViewBindingErrors.require(view, net.torlatra.appsales.R.id.view_pager));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
