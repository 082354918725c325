/*
 * One-shot layout listener that, on the first layout change of the view it is attached to, sets
 * the main activity's fragment container bottom margin to the bottom navigation's measured height.
 */
package unnamed

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import net.torlatra.appsales.ui.main.MainActivity

class MainLayoutChangeListener(
    private val activity: MainActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removed first, so the layout that the margin change triggers does not call this again.
        view.removeOnLayoutChangeListener(this)

        // Set the fragment container's bottom margin to the bottom navigation's height.
        activity.binding.apply {
            fragmentContainer.apply {
                val params = layoutParams as CoordinatorLayout.LayoutParams
                params.bottomMargin = activity.binding.bottomNavigationView.height
                // Reassigning the params requests a new layout, so the new margin takes effect.
                layoutParams = params
            }
        }
    }
}
