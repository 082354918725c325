/*
 * Holds one watch-list app entry: its package, names, watcher count, optional icon URL and
 * pricing.
 */
package unnamed

/**
 * As a data class, equality, hashing and copy cover all nine properties, including both prices.
 */
public data class WatchListApp(
    public val packageName: String,
    public val name: String,
    public val developerName: String,
    public val watchCount: Int,
    public val iconUrl: String?,
    public val currency: String,
    public val price: Double,
    public val prevPrice: Double,
    public val priceChange: Int,
)
