package unnamed

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Base of the toolbar-and-list screens (RenreNiaActivity): BaseAppActivity2 under the names these
 * screens use for the inset and snackbar hooks.
 */
abstract class BaseToolbarActivity : BaseAppActivity2() {

    abstract fun setHorizontalPadding(leftPadding: Int, rightPadding: Int)

    abstract fun setListBottomPadding(bottomPadding: Int, floatingViewHeight: Int)

    abstract fun getRootLayout(): CoordinatorLayout

    abstract fun getFloatingActionView(): View?

    override fun setToolbarOffset(offsetX: Int, offsetY: Int) = setHorizontalPadding(offsetX, offsetY)

    override fun setScrollRange(min: Int, max: Int) = setListBottomPadding(min, max)

    override fun getCoordinatorLayout(): CoordinatorLayout = getRootLayout()

    override fun getAnchorView(): View? = getFloatingActionView()

    /**
     * The app bar lifts while the list is scrolled away from its top.
     */
    fun setScrolled(scrolled: Boolean) {
        getAppBarLayout().setLiftable(true)
        getAppBarLayout().isLifted = scrolled
    }
}
