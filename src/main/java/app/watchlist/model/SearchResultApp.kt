/*
 * One search hit; only isWatched is var, so it can change in place.
 */
package app.watchlist.model

data class SearchResultApp(
    val packageName: String,
    val name: String,
    val developerName: String,
    val watchCount: Int,
    val iconUrl: String?,
    var isWatched: Boolean,
)
