/*
 * Holds the views of a native ad layout, passed in already found. Ad-filling code can reach the
 * root NativeAdView, an inner NativeAdView container, and the icon, text, scrim and button views
 * inside.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;

public final class NativeAdBinding implements ViewBinding {

    /**
     * The root of the layout. getRoot returns this field, not one named root.
     */
    @NonNull
    public final NativeAdView adView;

    public final NativeAdView adContainer;

    public final ImageView adIcon;

    public final MaterialButton adCallToAction;

    public final View adScrim;


    public final TextView adHeadline;

    public final TextView adBody;

    public final TextView adAdvertiser;

    /**
     * The text views arrive in the order advertiser, body, headline but are stored by role. A
     * caller must therefore pass them in this parameter order, not in field order.
     */
    public NativeAdBinding(@NonNull NativeAdView rootView, @NonNull NativeAdView adContainer, @NonNull ImageView adIcon, @NonNull MaterialButton adCallToAction, @NonNull View adScrim, @NonNull TextView adAdvertiser, @NonNull TextView adBody, @NonNull TextView adHeadline) {
        this.adView = rootView;
        this.adContainer = adContainer;
        this.adIcon = adIcon;
        this.adCallToAction = adCallToAction;
        this.adScrim = adScrim;
        this.adHeadline = adHeadline;
        this.adBody = adBody;
        this.adAdvertiser = adAdvertiser;
    }

    @NonNull
    @Override
    public View getRoot() {
        return adView;
    }
}
