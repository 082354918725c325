/*
 * Groups chart apps into three mutable lists: 48 hours, 30 days, one year.
 */
package api.results

import app.watchlist.model.WatchListChartApp

data class GetWatchListChartsResult(var charts48h: MutableList<WatchListChartApp>, var charts30d: MutableList<WatchListChartApp>, var charts1Year: MutableList<WatchListChartApp>)
