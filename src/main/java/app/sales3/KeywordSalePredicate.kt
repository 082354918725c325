/*
 * Checks a sale directly: true when its name or tags contain the keyword.
 */
package app.sales3

import app.watchlist.model.ActiveSale
import app.watchlist.model.SearchKeyword

class KeywordSalePredicate(private val filter: SearchKeyword) : (ActiveSale) -> Boolean {
    override fun invoke(sale: ActiveSale): Boolean = sale.name.contains(filter.keyword) || sale.tags.contains(filter.keyword)
}
