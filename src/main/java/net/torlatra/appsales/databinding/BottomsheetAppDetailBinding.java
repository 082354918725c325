/*
 * Holds every view of the app detail sheet in typed fields, all filled by one call of the public
 * constructor, which stores each argument unchanged. The FrameLayout root is kept private and is
 * reached through getRoot. errorView and errorViewAppNotFound have binding types rather than View
 * types. The chart is a LineChart from the com.github.mikephil.charting library.
 */
package net.torlatra.appsales.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import eightbitlab.com.blurview.BlurView;
import unnamed.ErrorViewBinding;
import unnamed.LinearLayoutBinding;

/**
 * Binding of the app detail sheet bottomsheet_app_detail, one field per view id. The price views
 * tv_price, tv_price_no_prev_price and tv_price_with_prev_price exist only in some layout variants.
 */
public final class BottomsheetAppDetailBinding implements ViewBinding {
    /**
     * This field is private, unlike the others. getRoot returns it typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull public final MaterialButton btDismiss;
    /**
     * btPremium is a MaterialCardView, not a button, despite its bt prefix.
     */
    @NonNull public final MaterialCardView btPremium;
    @NonNull public final MaterialButton btReportWrongPrice;
    @NonNull public final MaterialButton btToggleWatchlistState;
    /**
     * btViewOnGooglePlay is a plain Button, while the other three bt buttons are MaterialButtons.
     */
    @NonNull public final Button btViewOnGooglePlay;
    @NonNull public final BlurView bvPremiumOverlay;
    /**
     * Typed as LineChart, so callers can set its data and axes directly.
     */
    @NonNull public final LineChart chart;
    @NonNull public final Chip chipPriceHistory1Year;
    @NonNull public final Chip chipPriceHistory60days;
    @NonNull public final ConstraintLayout clContent;
    /**
     * This field and errorViewAppNotFound hold binding objects, not views.
     */
    @NonNull public final ErrorViewBinding errorView;
    @NonNull public final LinearLayoutBinding errorViewAppNotFound;
    @NonNull public final ImageView ivIcon;
    @NonNull public final CircularProgressIndicator progressIndicator;
    @NonNull public final TextView tvAvgPrice;
    @NonNull public final TextView tvDevname;
    @NonNull public final TextView tvDiscount;
    @NonNull public final TextView tvMaxPrice;
    @NonNull public final TextView tvMinPrice;
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvPrevPrice;
    /**
     * This is null when the layout variant lacks tv_price, so check it before use. The two fields
     * below follow the same rule for their own ids.
     */
    @Nullable public final TextView tvPrice;
    @Nullable public final TextView tvPriceNoPrevPrice;
    @Nullable public final TextView tvPriceWithPrevPrice;
    @NonNull public final TextView tvWatchcount;

    public BottomsheetAppDetailBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btDismiss,
            @NonNull MaterialCardView btPremium, @NonNull MaterialButton btReportWrongPrice,
            @NonNull MaterialButton btToggleWatchlistState, @NonNull Button btViewOnGooglePlay,
            @NonNull BlurView bvPremiumOverlay, @NonNull LineChart chart, @NonNull Chip chipPriceHistory1Year,
            @NonNull Chip chipPriceHistory60days, @NonNull ConstraintLayout clContent,
            @NonNull ErrorViewBinding errorView, @NonNull LinearLayoutBinding errorViewAppNotFound,
            @NonNull ImageView ivIcon, @NonNull CircularProgressIndicator progressIndicator,
            @NonNull TextView tvAvgPrice, @NonNull TextView tvDevname, @NonNull TextView tvDiscount,
            @NonNull TextView tvMaxPrice, @NonNull TextView tvMinPrice, @NonNull TextView tvName,
            @NonNull TextView tvPrevPrice, @Nullable TextView tvPrice, @Nullable TextView tvPriceNoPrevPrice,
            @Nullable TextView tvPriceWithPrevPrice, @NonNull TextView tvWatchcount) {
        // Each field is final, so it is set once here and never reassigned.
        this.rootView = rootView;
        this.btDismiss = btDismiss;
        this.btPremium = btPremium;
        this.btReportWrongPrice = btReportWrongPrice;
        this.btToggleWatchlistState = btToggleWatchlistState;
        this.btViewOnGooglePlay = btViewOnGooglePlay;
        this.bvPremiumOverlay = bvPremiumOverlay;
        this.chart = chart;
        this.chipPriceHistory1Year = chipPriceHistory1Year;
        this.chipPriceHistory60days = chipPriceHistory60days;
        this.clContent = clContent;
        this.errorView = errorView;
        this.errorViewAppNotFound = errorViewAppNotFound;
        this.ivIcon = ivIcon;
        this.progressIndicator = progressIndicator;
        this.tvAvgPrice = tvAvgPrice;
        this.tvDevname = tvDevname;
        this.tvDiscount = tvDiscount;
        this.tvMaxPrice = tvMaxPrice;
        this.tvMinPrice = tvMinPrice;
        this.tvName = tvName;
        this.tvPrevPrice = tvPrevPrice;
        this.tvPrice = tvPrice;
        this.tvPriceNoPrevPrice = tvPriceNoPrevPrice;
        this.tvPriceWithPrevPrice = tvPriceWithPrevPrice;
        this.tvWatchcount = tvWatchcount;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // This is the same object that was passed to the constructor as rootView.
        return rootView;
    }
}
