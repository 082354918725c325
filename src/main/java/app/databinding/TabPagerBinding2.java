/*
 * Bundles a FrameLayout root, a nested RetryBinding, a ProgressBar, a TabLayout and a ViewPager2.
 * The constructor stores the references as given, and getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * retryLayout is a RetryBinding, so its button is reached as retryLayout.retryButton and its
     * layout through retryLayout.getRoot().
     */
    @NonNull
    public final RetryBinding retryLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    public TabPagerBinding2(@NonNull FrameLayout rootView, @NonNull RetryBinding retryLayout,
                            @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout,
                            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.retryLayout = retryLayout;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
