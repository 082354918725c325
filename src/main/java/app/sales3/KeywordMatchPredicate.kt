/*
 * Matches items whose sale name or tags contain the keyword; saleless items never match.
 */
package app.sales3

import app.watchlist.model.SearchKeyword

class KeywordMatchPredicate(private val filter: SearchKeyword) : (SaleItem) -> Boolean {
    override fun invoke(item: SaleItem): Boolean = item.sale?.run { name.contains(filter.keyword) || tags.contains(filter.keyword) } ?: false
}
