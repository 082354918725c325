/*
 * Mutable holder for watch-list apps with timestamps, a login flag and an end-reached flag.
 */
package unnamed

data class GetWatchListResult(
    var endReached: Boolean,
    var priceChangeTimestamp: Long,
    var serverTimestamp: Long,
    var isLoggedIn: Boolean,
    var watchlistApps: List<*>,
)
