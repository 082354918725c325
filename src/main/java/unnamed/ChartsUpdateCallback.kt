/*
 * Routes one value to the pager page at a fixed position of a charts fragment. Kind 0 treats the
 * value as a Boolean refresh flag for that page's swipe layout, and any other kind treats it as
 * the list submitted to its chart adapter. If no holder is bound at that position, the update is
 * dropped.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.watchlist.model.WatchListChartApp
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ChartsUpdateCallback(private val fragment: ChartsFragment,
                           private val position: Int,
                           private val kind: Int) : Function1<Any, Unit> {

    override fun invoke(data: Any) {
        when (kind) {
            // Refresh indicator state of the page
            0 -> {
                val refreshing = data as Boolean
                val swipeRefresh: SwipeRefreshLayout? =
                    fragment.pagerAdapter.holdersByPosition[position]?.binding?.refreshLayout
                swipeRefresh?.isRefreshing = refreshing
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val apps = data as ArrayList<WatchListChartApp?>
                fragment.pagerAdapter.holdersByPosition[position]?.chartAdapter?.submitList(apps)
            }
        }
    }
}
