package app.sales3

// Matches single sales (type 0) and developer groups (type 1) of the given developer
class DeveloperFilterPredicate(private val developerName: String) : (SaleItem) -> Boolean {
    /**
     * Ads carry no sale, so they never match.
     */
    override fun invoke(item: SaleItem) =
        item.type in listOf(0, 1) && item.sale?.developerName == developerName
}
