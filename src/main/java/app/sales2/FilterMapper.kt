/*
 * Maps an active-sales response in one of two ways, chosen by variant. Variant 0 trims the
 * response in place to sales whose package the repository returns and whose name or tags match no
 * excluded keyword, then returns it. Any other variant returns a Single that clears cached active
 * sales, then sale groups, and then emits the response.
 */
package app.sales2

import api.results.GetActiveSalesResult
import app.watchlist.model.ActiveSale
import java.util.Locale
import io.reactivex.rxjava3.functions.Function

class FilterMapper(val variant: Int, val repository: SalesRepository) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        when (variant) {
            0 -> {
                val response = t as GetActiveSalesResult
                val matching = mutableListOf<ActiveSale>()
                val packageNames = response.activeSales.map { it.packageName }

                if (packageNames.isNotEmpty()) {
                    // blockingGet holds this thread until the lookup answers.
                    val installedApps = repository
                        .getAppsByPackageNames(packageNames)
                        .blockingGet()

                    response.activeSales.removeAll { it.packageName !in installedApps }

                    val excluded = repository.keywordFilter
                    for (activeSale in response.activeSales) {
                        // Names are uppercased with Locale.ENGLISH, so only uppercase keywords can
                        // match them; tags are checked without any case change.
                        val saleName = activeSale.name.uppercase(Locale.ENGLISH)
                        for (filterKeyword in excluded) {
                            if (saleName.contains(filterKeyword) ||
                                activeSale.tags.contains(filterKeyword)) {
                                matching += activeSale
                                break
                            }
                        }
                    }
                    // Removal waits until after the loop, since removing from activeSales while
                    // iterating over it could throw ConcurrentModificationException.
                    response.activeSales.removeAll(matching)
                }
                return response
            }
            else -> {
                val response = t as GetActiveSalesResult
                val cache = repository.database
                val first = cache.activeSaleDao().deleteAll()
                val next = cache.saleGroupDao().deleteAll()
                if (next == null) {
                    throw NullPointerException("next is null")
                }
                // Clear both cached tables one after the other, then emit the response
                return first.andThen(next).toSingleDefault(response)
            }
        }
    }

}
