package unnamed

import app.watchlist.model.ActiveSale

/**
 * Kinds 0, 3, 4 match a sale whose developer stands in [values] (the list filter's blacklisted
 * developers, the same rule as app.sales2.DeveloperNamePredicate); kinds 1, 2, 5 match a sale whose
 * package stands in [values] (the dismissed apps, ActionDispatcher). One kind per sales list.
 */
class ListMatchPredicate(private val values: List<*>, private val kind: Int) : (ActiveSale) -> Boolean {
    override fun invoke(sale: ActiveSale): Boolean =
        values.contains(if (kind == 1 || kind == 2 || kind == 5) sale.packageName else sale.developerName)
}
