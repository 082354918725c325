/*
 * Record of one hot-sale notification; position is declared outside the constructor, so equals and
 * hashCode ignore it.
 */
package unnamed

data class HotSaleNotificationEntity (
    val id: Long,
    val activeSaleId: Long,
    val insertTime: Long,
    val name: String,
    val developerName: String,
    val packageName: String,
    val iconUrl: String?,
    val price: Double,
    val regularPrice: Double,
    val countryId: String
) {
    /**
     * Starts at -1 until the caller assigns it.
     */
    var position: Int = -1
}
