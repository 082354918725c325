/*
 * One page of possibly null charts plus a flag marking the last page.
 */
package unnamed

data class GetWatchListChartResult(var charts: List<ChartData<Double, Long>?>, var endReached: Boolean)
