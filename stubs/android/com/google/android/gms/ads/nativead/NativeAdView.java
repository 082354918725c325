// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout root of a native ad: it holds the asset views the app registers and the ad they show.
 */
public class NativeAdView extends FrameLayout {
    private View callToActionView;
    private View headlineView;
    private View storeView;
    private View advertiserView;
    private View starRatingView;
    private View bodyView;
    private View iconView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) { callToActionView = view; }

    public void setHeadlineView(View view) { headlineView = view; }

    public void setStoreView(View view) { storeView = view; }

    public void setAdvertiserView(View view) { advertiserView = view; }

    public void setStarRatingView(View view) { starRatingView = view; }

    public void setBodyView(View view) { bodyView = view; }

    public void setIconView(View view) { iconView = view; }

    public View getCallToActionView() { return callToActionView; }

    public View getHeadlineView() { return headlineView; }

    public View getAdvertiserView() { return advertiserView; }

    public View getBodyView() { return bodyView; }

    public View getIconView() { return iconView; }

    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
