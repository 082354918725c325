package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of a sales list fragment (fragment_highlight / fragment_sales, kind 1): the
 * included empty and error views, the progress indicator, the list, the swipe background and the
 * pull-to-refresh layout.
 */
class FilterBinding(
    @JvmField val root: FrameLayout,
    @JvmField val emptyView: Any,
    @JvmField val errorView: Any,
    @JvmField val progressIndicator: Any,
    @JvmField val rvItemlist: Any,
    @JvmField val swipeBackground: Any,
    @JvmField val swipeRefreshLayout: Any,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root
}
