/*
 * Opens the chosen chart app's details through the fragment, passing its package name and "charts"
 * as the source.
 */
package app.charts

import app.watchlist.model.WatchListChartApp
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ViewDetailsCallback(val fragment: ChartsFragment): (WatchListChartApp) -> Unit {
    override fun invoke(item: WatchListChartApp) {
        fragment.openDetails(item.packageName, "charts")
    }
}
