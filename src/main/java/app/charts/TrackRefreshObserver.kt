/*
 * Mirrors one page's refreshing state onto its swipe-refresh indicator and skips the update while
 * that page has no registered holder.
 */
package app.charts

import androidx.lifecycle.Observer
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class TrackRefreshObserver(val fragment: ChartsFragment, val position: Int): Observer<Boolean> {
    override fun onChanged(isRefreshing: Boolean) {
        fragment.pagerAdapter.holdersByPosition[position]?.let {
            it.binding.swipeRefresh.isRefreshing = isRefreshing
        }
    }
}
