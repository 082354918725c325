/*
 * Holds a mutable list of chart apps plus an end-reached paging flag.
 */
package api.results

import app.watchlist.model.WatchListChartApp

data class GetWatchListChartResult(var charts: MutableList<WatchListChartApp>, var endReached: Boolean)
