package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import net.torlatra.appsales.R

/**
 * View binding of the swipe background of a sales list (layout dismiss_hint): the container shown
 * behind a row being swiped and the dismiss hints on its left and right.
 */
class EmptyStateView(
    @JvmField val container: FrameLayout,
    @JvmField val iconView: ImageView,
    @JvmField val badgeView: ImageView
) : ViewBinding {
    override fun getRoot(): View = container

    companion object {
        @JvmStatic
        fun bind(view: View): EmptyStateView {
            val left = view.findViewById<ImageView>(R.id.iv_dismiss_hint_left)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_dismiss_hint_left))
            val right = view.findViewById<ImageView>(R.id.iv_dismiss_hint_right)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_dismiss_hint_right))
            return EmptyStateView(view as FrameLayout, left, right)
        }
    }
}
