/*
 * Opens the given app's details through the fragment, with "charts" as the source.
 */
package app.charts

import app.watchlist.model.WatchListChartApp
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ShareCallback(val fragment: ChartsFragment): (WatchListChartApp) -> Unit {
    override fun invoke(app: WatchListChartApp) {
        fragment.openDetails(app.packageName, "charts")
    }
}
