/*
 * Animates an AdFreeStatusView by copying each animated value into its active dot count.
 */
package ui.adfree

import android.animation.ValueAnimator
import net.torlatra.appsales.ui.main.views.AdFreeStatusView

class AdFreeStatusUpdateListener(val statusView: AdFreeStatusView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must yield Int values, such as from ofInt, or this cast throws.
        statusView.binding.adFreeStatusView.activeDotCount = animation.animatedValue as Int
    }
}
