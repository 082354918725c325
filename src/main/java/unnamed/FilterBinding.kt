package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import net.torlatra.appsales.R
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

    companion object {
        /** Inflates fragment_sales, the list layout of active sales and now free. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FilterBinding {
            val root = inflater.inflate(R.layout.fragment_sales, parent, false) as FrameLayout
            return FilterBinding(root, LinearLayoutBinding(root.findViewById<LinearLayout>(R.id.empty_view), 1),
                ErrorViewBinding.bind(root.findViewById<View>(R.id.error_view)!!), root.findViewById<View>(R.id.progress_indicator)!!,
                root.findViewById<View>(R.id.rv_itemlist)!!, EmptyStateView.bind(root.findViewById<View>(R.id.swipe_background)!!),
                root.findViewById<View>(R.id.swipe_refresh_layout)!!, 1)
        }
    }
}
