package app.watchlist.model

/**
 * Now-free list filter.
 */
data class FilterCriteria(
    var iap: Boolean,
    var ads: Boolean,
)
