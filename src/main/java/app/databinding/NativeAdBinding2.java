/*
 * Gathers a NativeAdView root with icon, call-to-action button, media, headline, body and
 * advertiser views. The constructor only stores references resolved by its caller, and getRoot
 * returns the NativeAdView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;

public final class NativeAdBinding2 implements ViewBinding {
    @NonNull
    public final NativeAdView rootView;

    /**
     * adView is a separate field from rootView, set from the second constructor argument; the two
     * are the same object only when the caller passes the same view twice.
     */
    @NonNull
    public final NativeAdView adView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final MaterialButton callToActionButton;
    /**
     * mediaView is typed as a plain View, so code that needs a more specific type has to cast it.
     */
    @NonNull
    public final View mediaView;
    @NonNull
    public final TextView headlineView;
    @NonNull
    public final TextView bodyView;
    @NonNull
    public final TextView advertiserView;

    public NativeAdBinding2(@NonNull NativeAdView rootView, @NonNull NativeAdView adView,
                            @NonNull ImageView iconView, @NonNull MaterialButton callToActionButton,
                            @NonNull View mediaView, @NonNull TextView headlineView, @NonNull TextView bodyView,
                            @NonNull TextView advertiserView) {
        this.rootView = rootView;
        this.adView = adView;
        this.iconView = iconView;
        this.callToActionButton = callToActionButton;
        this.mediaView = mediaView;
        this.headlineView = headlineView;
        this.bodyView = bodyView;
        this.advertiserView = advertiserView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
