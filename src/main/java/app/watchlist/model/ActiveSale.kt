/*
 * Holds one sale listing as an immutable record: app metadata, current and regular price, the
 * values filters compare against, and optional grouping fields. A plain listing relies on the
 * defaults, so isGroupingItem is false, the texts are empty and there are no icon URLs. A grouped
 * entry is made from an existing listing through withGrouping.
 */
package app.watchlist.model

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
    val isGroupingItem: Boolean = false,
    val groupingDiscountText: String = "",
    val groupingIconUrls: List<String?> = arrayListOf(),
    val groupingAppNames: String = "",
) {

    /**
     * Builds a new instance and leaves the receiver unchanged, so the original stays a plain
     * listing. Every field is copied except name, which takes the given value, and the four
     * grouping fields, which are set from the arguments with isGroupingItem forced to true.
     */
    fun withGrouping(
        name: String,
        discount: String,
        iconUrls: ArrayList<String?>,
        appNames: String,
    ): ActiveSale {
        return ActiveSale(
            id = this.id,
            activeSaleId = this.activeSaleId,
            packageName = this.packageName,
            name = name,
            developerName = this.developerName,
            iconUrl = this.iconUrl,
            timeStamp = this.timeStamp,
            downloads = this.downloads,
            rating = this.rating,
            hasInAppPurchases = this.hasInAppPurchases,
            hasAds = this.hasAds,
            watchCount = this.watchCount,
            price = this.price,
            regularPrice = this.regularPrice,
            currency = this.currency,
            tags = this.tags,
            categoryId = this.categoryId,
            tagIcon = this.tagIcon,
            ageText = this.ageText,
            quickFilterType = this.quickFilterType,
            isGroupingItem = true,
            groupingDiscountText = discount,
            groupingIconUrls = iconUrls,
            groupingAppNames = appNames,
        )
    }
}
