/*
 * Immutable record of one sale entry: app identity, store stats, current and regular price with
 * currency, and category and filter codes, plus fields describing a grouped entry. Data-class
 * equality compares every field; only iconUrl may be null.
 */
package unnamed

data class ActiveSale(
    val id: Long,
    val activeSaleId: Long,
    val packageName: String,
    val name: String,
    val developerName: String,
    val iconUrl: String?,
    val timeStamp: Long,
    val downloads: Int,
    val rating: Double,
    val hasInAppPurchases: Boolean,
    val hasAds: Boolean,
    val watchCount: Int,
    val price: Double,
    val regularPrice: Double,
    val currency: String,
    val tags: String,
    val categoryId: Int,
    val tagIcon: Int,
    val ageText: String,
    val quickFilterType: Int,
    val isGroupingItem: Boolean,
    val groupingDiscountText: String,
    val groupingIconUrls: List<String>,
    val groupingAppNames: String
)
