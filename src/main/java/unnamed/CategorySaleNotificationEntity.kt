/*
 * Holds one discounted app for a category sale: ids, insert time, store listing fields, current
 * and regular price, country and category.
 */
package unnamed

data class CategorySaleNotificationEntity(
    val id: Long,
    val activeSaleId: Long,
    val insertTime: Long,
    val name: String,
    val developerName: String,
    val packageName: String,
    val iconUrl: String?,
    val price: Double,
    val regularPrice: Double,
    val countryId: String,
    val categoryId: Int,
)
