/*
 * Maps an active-sales response by variant. Variant 0 saves the highest activeSaleId as the max
 * viewed id and returns the response unchanged. Any other variant removes, in place, sales whose
 * package the repository doesn't return and sales that match an excluded keyword.
 */
package app.sales2

import api.results.GetActiveSalesResult
import app.watchlist.model.ActiveSale
import java.util.Locale
import io.reactivex.rxjava3.functions.Function

class SaleListMapper(val variant: Int, val repository: SalesRepository) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        when (variant) {
            0 -> {
                val response = t as GetActiveSalesResult

                // A null or empty list skips the save; for example, ids 7, 12 and 9 save 12.
                response.activeSales?.maxByOrNull { it.activeSaleId }?.let {
                    repository.saveMaxViewedId(it.activeSaleId)
                }
                return response
            }
            else -> {
                val response = t as GetActiveSalesResult
                val matching = mutableListOf<ActiveSale>()
                val packageNames = response.activeSales.map { it.packageName }

                if (packageNames.isNotEmpty()) {
                    val installedApps = repository
                        .getAppsByPackageNames(packageNames)
                        .blockingGet()

                    response.activeSales.removeAll { it.packageName !in installedApps }

                    val excluded = repository.keywordFilter
                    for (activeSale in response.activeSales) {
                        // Names are uppercased with Locale.ENGLISH so the result doesn't depend on
                        // the device locale; only uppercase keywords can match the name.
                        val saleName = activeSale.name.uppercase(Locale.ENGLISH)
                        for (filterKeyword in excluded) {
                            if (saleName.contains(filterKeyword) ||
                                activeSale.tags.contains(filterKeyword)) {
                                matching += activeSale
                                break
                            }
                        }
                    }
                    // Matches are removed after the loop, since removing from activeSales while
                    // iterating over it could throw ConcurrentModificationException.
                    response.activeSales.removeAll(matching)
                }
                return response
            }
        }
    }

}
