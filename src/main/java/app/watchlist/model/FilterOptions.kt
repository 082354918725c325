package app.watchlist.model

/**
 * Active-sales list filter.
 */
data class FilterOptions(
    var hideAppsWithIap: Boolean,
    var hideAppsWithAds: Boolean,
    var hideFreeApps: Boolean,
)
