/*
 * Binds the highlights filter page. It holds four slider groups, for watch count, discount,
 * downloads and rating, each made of a text view, a container, left and right overlay views and a
 * SeekBar, plus two chips. bind only calls the private constructor, which casts the root to
 * ScrollView and fetches all twenty-two children through ViewBindingErrors.require, in field
 * order. There is no inflate method, so the caller must already hold the page view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import net.torlatra.appsales.R;
import unnamed.ViewBindingErrors;

/** View binding of view_filter_page_highlights (the highlights list's basic filter page). */
public final class ViewFilterPageHighlightsBinding implements ViewBinding {
    @NonNull
    public final ScrollView scrollview;
    @NonNull
    public final TextView tvWatchcount;
    @NonNull
    public final FrameLayout flWatchcountSbContainer;
    @NonNull
    public final View vWatchcountOverlayLeft;
    @NonNull
    public final View vWatchcountOverlayRight;
    @NonNull
    public final SeekBar sbWatchcount;
    @NonNull
    public final TextView tvDiscount;
    @NonNull
    public final FrameLayout flDiscountSbContainer;
    @NonNull
    public final View vDiscountOverlayLeft;
    @NonNull
    public final View vDiscountOverlayRight;
    @NonNull
    public final SeekBar sbDiscount;
    @NonNull
    public final TextView tvDownloads;
    @NonNull
    public final FrameLayout flDownloadSbContainer;
    @NonNull
    public final View vDownloadOverlayLeft;
    @NonNull
    public final View vDownloadOverlayRight;
    @NonNull
    public final SeekBar sbDownloads;
    @NonNull
    public final TextView tvRating;
    @NonNull
    public final FrameLayout flRatingSbContainer;
    @NonNull
    public final View vRatingOverlayLeft;
    @NonNull
    public final View vRatingOverlayRight;
    @NonNull
    public final SeekBar sbRating;
    @NonNull
    public final Chip cpIap;
    @NonNull
    public final Chip cpAds;

    /**
     * The cast runs first, so a wrong root type fails before any child is looked up.
     */
    private ViewFilterPageHighlightsBinding(@NonNull View root) {
        this.scrollview = (ScrollView) root;
        // require's result is assigned without casts to TextView, FrameLayout, View and SeekBar
        // fields alike, so its return type is inferred from each field; the lookups go slider
        // group by slider group.
        this.tvWatchcount = ViewBindingErrors.require(root, R.id.tv_watchcount);
        this.flWatchcountSbContainer = ViewBindingErrors.require(root, R.id.fl_watchcount_sb_container);
        this.vWatchcountOverlayLeft = ViewBindingErrors.require(root, R.id.v_watchcount_overlay_left);
        this.vWatchcountOverlayRight = ViewBindingErrors.require(root, R.id.v_watchcount_overlay_right);
        this.sbWatchcount = ViewBindingErrors.require(root, R.id.sb_watchcount);
        this.tvDiscount = ViewBindingErrors.require(root, R.id.tv_discount);
        this.flDiscountSbContainer = ViewBindingErrors.require(root, R.id.fl_discount_sb_container);
        this.vDiscountOverlayLeft = ViewBindingErrors.require(root, R.id.v_discount_overlay_left);
        this.vDiscountOverlayRight = ViewBindingErrors.require(root, R.id.v_discount_overlay_right);
        this.sbDiscount = ViewBindingErrors.require(root, R.id.sb_discount);
        // The downloads group's container and overlays use the singular "download" in their ids,
        // while its text and seek bar use "downloads".
        this.tvDownloads = ViewBindingErrors.require(root, R.id.tv_downloads);
        this.flDownloadSbContainer = ViewBindingErrors.require(root, R.id.fl_download_sb_container);
        this.vDownloadOverlayLeft = ViewBindingErrors.require(root, R.id.v_download_overlay_left);
        this.vDownloadOverlayRight = ViewBindingErrors.require(root, R.id.v_download_overlay_right);
        this.sbDownloads = ViewBindingErrors.require(root, R.id.sb_downloads);
        this.tvRating = ViewBindingErrors.require(root, R.id.tv_rating);
        this.flRatingSbContainer = ViewBindingErrors.require(root, R.id.fl_rating_sb_container);
        this.vRatingOverlayLeft = ViewBindingErrors.require(root, R.id.v_rating_overlay_left);
        this.vRatingOverlayRight = ViewBindingErrors.require(root, R.id.v_rating_overlay_right);
        this.sbRating = ViewBindingErrors.require(root, R.id.sb_rating);
        // The two chips come last, so a missing chip is reached only after every slider view has
        // been looked up.
        this.cpIap = ViewBindingErrors.require(root, R.id.cp_iap);
        this.cpAds = ViewBindingErrors.require(root, R.id.cp_ads);
    }

    @NonNull
    public static ViewFilterPageHighlightsBinding bind(@NonNull View view) {
        // Builds a new binding on each call; nothing is cached between calls.
        return new ViewFilterPageHighlightsBinding(view);
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the root that the constructor cast to ScrollView.
        return scrollview;
    }
}
