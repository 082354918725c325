/*
 * Minimum thresholds plus hide flags for in-app purchases and ads, all mutable.
 */
package app.watchlist.model

data class FilterValues(
    var minDiscount: Int,
    var minDownloads: Int,
    var minRating: Double,
    var minWatchCount: Int,
    var hideAppsWithIap: Boolean,
    var hideAppsWithAds: Boolean,
)
