package unnamed

import app.watchlist.model.ActiveSale

/**
 * Matches a sale whose developer stands in [values] (the list filter's blacklisted developers,
 * the same rule as app.sales2.DeveloperNamePredicate). [kind] names the list the filter belongs
 * to (0, 3, 4: one per sales list); all kinds share the rule.
 */
class ListMatchPredicate(private val values: List<*>, private val kind: Int) : (ActiveSale) -> Boolean {
    override fun invoke(sale: ActiveSale): Boolean = values.contains(sale.developerName)
}
