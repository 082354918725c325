/*
 * Keeps a sale only when its packageName appears in allowedValues; an empty list keeps none.
 */
package app.sales2

import app.watchlist.model.ActiveSale

class PackageNameFilter(private val allowedValues: List<String>): Function1<ActiveSale, Boolean> {

    override fun invoke(sale: ActiveSale): Boolean {
        return allowedValues.contains(sale.packageName)
    }
}
