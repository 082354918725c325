/*
 * Binds a grouped sale card that shows up to four icons and several texts, and animates it between
 * collapsed and expanded looks. The card and its expand button share one GroupClickListener.
 * applyExpansion takes a progress value where 0 is collapsed and 1 is expanded. From it,
 * applyExpansion sets alpha, margin, rotation, height, colours and elevation, using dimensions and
 * colours read once when the holder is built. expandAnimator and lastExpandedPosition are mutable
 * state kept on the holder.
 */
package unnamed

import app.watchlist.model.ActiveSale
import android.animation.ValueAnimator
import app.sales.adapter.GroupClickListener
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import kotlin.math.max
import kotlin.math.roundToInt
import net.torlatra.appsales.R

class GroupingCardViewHolder(
    val imageLoader: SaleListAdapter,
    val binding: ListitemSaleGroupingBinding
) :
    AppViewHolder(binding.root as FrameLayout, binding.card as MaterialCardView) {

    var expandAnimator: ValueAnimator? = null
    /**
     * Starts at -1 until a position is stored.
     */
    var lastExpandedPosition = -1L

    init {
        // When the adapter is expandable, the discount text is hidden from creation.
        if (imageLoader.expandable) {
            (binding.discountText as TextView).visibility = View.GONE
        }
        listOf(binding.card as MaterialCardView, binding.expandButton as MaterialButton)
            .forEach { it.setOnClickListener(GroupClickListener(this, imageLoader)) }
    }

    fun setIcons(g: ActiveSale) {
        val iconSize = context.resources.getDimension(R.dimen.app_grouping_icon)
        listOf(binding.icon1 as ImageView, binding.icon2 as ImageView, binding.icon3 as ImageView,
                binding.icon4 as ImageView).forEachIndexed { i, icon ->
            val iconUrl = g.groupingIconUrls.getOrNull(i)
            if (!iconUrl.isNullOrBlank()) {
                // The dimension is truncated to an Int and appended after =s, e.g. 48.6 gives a
                // URL ending in =s48-rw.
                val iconDownloadSize = iconSize.toInt()
                imageLoader.requestManager
                        .load("${iconUrl}=s$iconDownloadSize-rw")
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(icon)
            } else {
                imageLoader.requestManager.clear(icon)
                icon.setImageBitmap(null)
            }
        }
    }

    // Transitions elements between expanded and collapsed states. X-Axis positions are driven by constraints.
    private val animationDuration = 300L
    private val collapsedMarginStart = context.resources.getDimension(R.dimen.app_grouping_textarea_margin_collapsed)
    /**
     * The deltas are stored so applyExpansion can interpolate linearly from the collapsed values.
     */
    private val marginDelta = collapsedMarginStart - context.resources.getDimension(R.dimen.app_grouping_textarea_margin_expanded)
    private val collapsedHeight = context.resources.getDimension(R.dimen.app_grouping_card_height_collapsed)
    private val heightDelta = context.resources.getDimension(R.dimen.app_grouping_card_height_expanded) - collapsedHeight
    private val expandedElevation = context.resources.getDimension(R.dimen.app_grouping_card_elevation_expanded)
    private val collapsedBackgroundColor = ContextCompat.getColor(context, R.color.listitem_grouping_card_background_collapsed)
    private val expandedBackgroundColor = ContextCompat.getColor(context, R.color.listitem_grouping_card_background_expanded)
    private val collapsedStrokeColor = ContextCompat.getColor(context, R.color.listitem_grouping_card_stroke_collapsed)
    private val expandedStrokeColor = ContextCompat.getColor(context, R.color.listitem_grouping_card_stroke_expanded)

    fun applyExpansion(f: Float) {
        val card = binding.card as MaterialCardView
        (binding.collapsedContent as FrameLayout).alpha = 1 - f
        val nameText = binding.nameText as TextView
        val mergingLabelParams = nameText.layoutParams as ConstraintLayout.LayoutParams

        // At f = 1 the margin reaches collapsedMarginStart - marginDelta, which equals the
        // expanded margin. The params are reassigned so the view lays out again.
        mergingLabelParams.marginStart = (collapsedMarginStart - f*marginDelta).roundToInt()
        nameText.layoutParams = mergingLabelParams
        (binding.expandButton as MaterialButton).rotation = -180f*f

        val cl = card.layoutParams as FrameLayout.LayoutParams
        // Height grows linearly, e.g. f = 0.5 gives the collapsed height plus half of heightDelta.
        cl.height = (collapsedHeight + f*heightDelta).roundToInt()
        card.layoutParams = cl

        // Changes the card elevation and colors only in the second half of the transition
        val f1 = max((f-0.5f)*2f,0f)
        // For f = 0.75, f1 = 0.5, so colours blend halfway and elevation is half of
        // expandedElevation; any f up to 0.5 leaves f1 at 0.
        card.setCardBackgroundColor(ColorUtils.blendARGB(collapsedBackgroundColor, expandedBackgroundColor, f1))
        card.strokeColor = ColorUtils.blendARGB(collapsedStrokeColor, expandedStrokeColor, f1)
        card.cardElevation = f1*expandedElevation
    }

    /**
     * Fills the four text views from the sale; discountText is set even when hidden.
     */
    fun bindTexts(g: ActiveSale) {
        (binding.nameText as TextView).text = g.name
        (binding.appNamesText as TextView).text = g.groupingAppNames
        (binding.discountText as TextView).text = g.groupingDiscountText
        (binding.ageText as TextView).text = g.ageText
    }
}
