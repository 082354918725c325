/*
 * Pushes each chart list emitted for one pager page into that page's chart adapter, and does
 * nothing while no holder is registered for that position.
 */
package app.charts

import androidx.lifecycle.Observer
import app.watchlist.model.WatchListChartApp
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ChartListObserver(val fragment: ChartsFragment, val position: Int): Observer<ArrayList<WatchListChartApp>> {
    override fun onChanged(items: ArrayList<WatchListChartApp>) {
        fragment.pagerAdapter.holdersByPosition[position]?.let {
            it.chartAdapter.submitList(items)
        }
    }
}
