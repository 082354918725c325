package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * View binding of a native ad row (layout listitem_sale_native_ad): the root is the NativeAdView
 * itself.
 */
class ListitemSaleNativeAdBinding(
    @JvmField val root: NativeAdView,
    @JvmField val callToActionView: Button,
    @JvmField val iconView: ImageView,
    @JvmField val adView: NativeAdView,
    @JvmField val headlineView: TextView,
    @JvmField val ratingBar: RatingBar,
    @JvmField val storeView: TextView,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root
}
