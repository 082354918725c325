package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * View binding of a developer group card (layout listitem_sale_grouping): the icons of up to four
 * apps, the group title, the app names, the best discount and the age line.
 */
class ListitemSaleGroupingBinding(
    @JvmField val root: FrameLayout,
    @JvmField val expandButton: MaterialButton,
    @JvmField val card: MaterialCardView,
    @JvmField val collapsedContent: FrameLayout,
    @JvmField val icon1: ImageView,
    @JvmField val icon2: ImageView,
    @JvmField val icon3: ImageView,
    @JvmField val icon4: ImageView,
    @JvmField val appNamesText: TextView,
    @JvmField val discountText: TextView,
    @JvmField val ageText: TextView,
    @JvmField val nameText: TextView
) : ViewBinding {
    override fun getRoot(): View = root
}
