package mapper

import app.watchlist.model.WatchListChartApp
import jalnobex.json.TrendingApp

object AppMapper {
    /** Chart rows from the trending apps of a response; a missing list gives none. */
    @JvmStatic
    fun mapApps(apps: List<TrendingApp>?): MutableList<WatchListChartApp> =
        apps.orEmpty().mapTo(ArrayList()) {
            WatchListChartApp(it.packageName, it.name, it.developerName, it.watchCount, it.watchCountIncrease, it.iconUrl)
        }
}
