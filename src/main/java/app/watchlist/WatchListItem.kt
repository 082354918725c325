/*
 * Pairs an integer row type with an optional watch list app.
 */
package app.watchlist

import app.watchlist.model.WatchListApp

data class WatchListItem(val type: Int, val watchlistApp: WatchListApp?)
