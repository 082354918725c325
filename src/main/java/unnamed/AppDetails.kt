/*
 * Holds one app's listing data: identity, optional icon URL, watch count, a currency and its
 * prices.
 */
package unnamed

data class AppDetails(
    val packageName: String,
    val name: String,
    val developerName: String,
    val iconUrl: String?,
    val watchCount: Int,
    val currency: String,
    val priceHistory: ArrayList<Double>,
    val price: Double,
    val prevPrice: Double,
)
