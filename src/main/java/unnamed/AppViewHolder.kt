package unnamed

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import net.torlatra.appsales.R

/**
 * Holder of a sales list row that shows an app in a card (single sale, group card, group child).
 * highlight() flashes the card, as the highlights tab does for the apps a notification named.
 */
abstract class AppViewHolder(root: FrameLayout, val card: MaterialCardView) : RecyclerView.ViewHolder(root) {

    val context: Context
        get() = itemView.context

    /** The running highlight flash, ended when the holder is bound again. */
    var animator: ObjectAnimator? = null

    /**
     * Fades the card background to the highlight color and back, over 1500 ms after a 150 ms delay.
     */
    fun highlight() {
        val background = ContextCompat.getColor(context, R.color.background)
        val highlight = ContextCompat.getColor(context, R.color.listitem_highlight_background)
        animator = ObjectAnimator.ofInt(card, "cardBackgroundColor", background, highlight, background).apply {
            setEvaluator(ArgbEvaluator())
            duration = 1500
            startDelay = 150
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }
}
