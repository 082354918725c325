/*
 * Routes one ValueAnimator's frames to one of five targets chosen by eventTrigger, casting target
 * to the type that trigger expects. Trigger 0 reads animatedValue as an Int, while trigger 3 and
 * the default read it as a Float. The animator's value type must therefore match the trigger, or
 * the cast throws ClassCastException.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.DrawerLayoutUtils
import com.google.android.material.progressindicator.DeterminateDrawable
import kotlin.math.roundToInt
import net.torlatra.appsales.ui.main.views.AdFreeStatusProgressView
import net.torlatra.appsales.ui.main.views.AdFreeStatusView

class AnimatorUpdateHandler(
    @JvmField val target: Any,
    @JvmField val eventTrigger: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (eventTrigger) {
            0 -> {
                val view = target as AdFreeStatusView
                val progressView = view.binding.adFreeStatusView as AdFreeStatusProgressView
                // Each frame's Int value becomes the number of active dots.
                progressView.activeDotCount = valueAnimator.animatedValue as Int
            }
            1 -> {
                val drawable = target as DeterminateDrawable<*>
                // The indicator's own amplitude listener moves the fraction; this redraws it.
                drawable.invalidateSelf()
            }
            2 -> {
                val layout = target as DrawerLayout
                // Fades the drawer scrim out as the library's own close listener does.
                DrawerLayoutUtils.getScrimCloseAnimatorUpdateListener(layout).onAnimationUpdate(valueAnimator)
            }
            3 -> {
                val holder = target as AppGroupChildViewHolder
                val fraction = valueAnimator.animatedValue as Float
                val binding = holder.binding
                val cardView = binding.cardView
                val params = cardView.layoutParams as FrameLayout.LayoutParams
                // Margin and corner radius scale together from 0 up to the stored last values;
                // with marginBottomLast 16 and fraction 0.5, the margin becomes 8.
                params.bottomMargin = (holder.marginBottomLast * fraction).roundToInt()
                // Reassigning the params is what makes the view apply the changed margin.
                cardView.layoutParams = params
                binding.cardView.radius = holder.cornerRadiusLast * fraction
            }
            else -> {
                // Every trigger above 3, and any negative one, lands here.
                val holder = target as GroupingCardViewHolder
                holder.applyExpansion(valueAnimator.animatedValue as Float)
            }
        }
    }
}
