/*
 * One app entry for a chart, with its watch count and watch count increase.
 */
package app.watchlist.model

data class WatchListChartApp(
    val packageName: String,
    val name: String,
    val developerName: String,
    val watchCount: Int,
    val watchCountIncrease: Int,
    val iconUrl: String?
)
