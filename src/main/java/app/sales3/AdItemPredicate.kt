package app.sales3

// Matches native ad items (type 2)
object AdItemPredicate : (SaleItem) -> Boolean {
    /**
     * Any item whose type is not 2 never matches.
     */
    override fun invoke(item: SaleItem) = item.type == 2
}
