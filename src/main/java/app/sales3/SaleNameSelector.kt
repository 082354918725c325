/*
 * Maps an active sale to its name, as a function value.
 */
package app.sales3

import app.watchlist.model.ActiveSale

object SaleNameSelector : (ActiveSale) -> String {
    override fun invoke(sale: ActiveSale): String = sale.name
}
