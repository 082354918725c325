/*
 * Keeps typed references to a sale row's views so that a holder can fill them without
 * findViewById. These are the card, icon, hot tag and more button, plus the text views for name,
 * developer, price, regular price, discount, rating, downloads, watch count and meta.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * View binding of one sale row (layout listitem_sale).
 */
class ListitemSaleBinding(
    @JvmField val root: FrameLayout,
    @JvmField val moreButton: MaterialButton,
    @JvmField val cardView: MaterialCardView,
    @JvmField val hotTagView: ImageView,
    @JvmField val iconView: ImageView,
    @JvmField val developerView: TextView,
    @JvmField val discountView: TextView,
    @JvmField val downloadsView: TextView,
    @JvmField val metaView: TextView,
    @JvmField val nameView: TextView,
    @JvmField val priceView: TextView,
    @JvmField val ratingView: TextView,
    @JvmField val regularPriceView: TextView,
    @JvmField val watchCountView: TextView
) : ViewBinding {
    /**
     * AppViewHolder takes a FrameLayout root and a MaterialCardView, which match root and cardView
     * here.
     */
    override fun getRoot(): View = root
}
