/*
 * Carries one app's detail data: current and previous price, watch count, one currency field, and
 * a list of timestamped price points.
 */
package app.watchlist.model

data class AppDetails(
    val packageName: String,
    val name: String,
    val developerName: String,
    val iconUrl: String?,
    val watchCount: Int,
    val currency: String,
    val priceHistory: List<AppPrice>,
    val price: Double,
    val prevPrice: Double,
) {
    /**
     * One point of the price history, a timestamp paired with a price.
     */
    data class AppPrice(
        val timestamp: Long,
        val price: Double,
    )
}
