/*
 * Bundles watchlist apps with paging, login state, and server and price-change timestamps.
 */
package api.results

import app.watchlist.model.WatchListApp

data class GetWatchListResult(var endReached: Boolean, var priceChangeTimestamp: Long, var serverTimestamp: Long,
                              var isLoggedIn: Boolean, var watchlistApps: List<WatchListApp>)
