package unnamed

import android.animation.ValueAnimator
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.navigation.DrawerLayoutUtils
import com.google.android.material.progressindicator.DeterminateDrawable
import kotlin.math.roundToInt
import net.torlatra.appsales.ui.main.views.AdFreeStatusProgressView
import net.torlatra.appsales.ui.main.views.AdFreeStatusView

/**
 * Each eventTrigger expects its own target type. Here 0 expects AdFreeStatusView, 1
 * DeterminateDrawable, 2 DrawerLayout, 3 AppGroupChildViewHolder and any other value
 * GroupingCardViewHolder. A mismatch throws ClassCastException.
 */
class AnimatorUpdateHandler(
    @JvmField val target: Any,
    @JvmField val eventTrigger: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (eventTrigger) {
            0 -> {
                val view = target as AdFreeStatusView
                val progressView = view.binding.progressView as AdFreeStatusProgressView
                // The animator must produce Int values, or this cast fails.
                progressView.setActiveDotCount(valueAnimator.animatedValue as Int)
            }
            1 -> {
                val drawable = target as DeterminateDrawable
                drawable.K.e = drawable.P.getInterpolation(drawable.O.animatedFraction)
            }
            2 -> {
                val layout = target as DrawerLayout
                val startAlpha = DrawerLayoutUtils.a
                // -1728053248 is 0x99000000
                layout.setScrimColor(
                    ColorUtils.setAlphaComponent(
                        -1728053248,
                        AnimationUtils.c(valueAnimator.animatedFraction, startAlpha, 0)
                    )
                )
            }
            3 -> {
                val holder = target as AppGroupChildViewHolder
                val fraction = valueAnimator.animatedValue as Float
                val binding = holder.binding
                val cardView = binding.cardView
                val params = cardView.layoutParams as FrameLayout.LayoutParams
                // The fraction scales the margin and the corner radius together. Example:
                // maxBottomMargin 15 at fraction 0.5 gives 7.5, which roundToInt makes 8.
                params.bottomMargin = (holder.maxBottomMargin * fraction).roundToInt()
                // Assigning layoutParams back requests a new layout, which mutating the params
                // object alone does not.
                cardView.layoutParams = params
                binding.cardView.radius = holder.maxCornerRadius * fraction
            }
            else -> {
                val holder = target as GroupingCardViewHolder
                // The animator must produce Float values.
                holder.updateExpansion(valueAnimator.animatedValue as Float)
            }
        }
    }
}
