/*
 * One watched app with its current price, previous price and a separate integer priceChange field.
 */
package app.watchlist.model

data class WatchListApp(
    val packageName: String,
    val name: String,
    val developerName: String,
    val watchCount: Int,
    val iconUrl: String?,
    val currency: String,
    val price: Double,
    val prevPrice: Double,
    val priceChange: Int,
)
