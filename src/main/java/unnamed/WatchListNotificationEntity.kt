/*
 * Immutable row of one watch-list app's name, package, icon, prices, country and insert time.
 */
package unnamed

data class WatchListNotificationEntity(
    val id: Int,
    val insertTime: Long,
    val name: String,
    val packageName: String,
    val iconUrl: String?,
    val price: Double,
    val regularPrice: Double,
    val countryId: String,
)
