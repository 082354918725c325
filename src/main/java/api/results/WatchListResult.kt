package api.results

/**
 * Watch list size after a change and the most apps it may hold.
 */
data class WatchListResult(var appCount: Int, var appLimit: Int)
