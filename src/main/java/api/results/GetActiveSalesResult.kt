package api.results

import androidx.collection.LongSparseArray
import app.sales2.DeveloperNamePredicate
import app.watchlist.model.ActiveSale
import java.util.Locale

/**
 * groupedSales defaults to a new empty LongSparseArray for each instance.
 * timestamp is the server time of the page.
 */
data class GetActiveSalesResult(var endReached: Boolean, var activeSales: ArrayList<ActiveSale>, var lastId: Long, var groupedSales: LongSparseArray<ArrayList<ActiveSale>> = LongSparseArray(), var timestamp: Long = 0L) {

    /** Drops the sales of the given (blacklisted) developers. */
    fun withoutPackages(developerNames: List<String>) = apply { activeSales.removeAll(DeveloperNamePredicate(developerNames)) }

    /** Drops the sales whose upper-cased name or tags contain one of the keywords. */
    fun withoutKeywords(keywords: Set<String>) = apply {
        activeSales.removeAll { sale -> keywords.any { sale.name.uppercase(Locale.ENGLISH).contains(it) || sale.tags.contains(it) } }
    }

    /**
     * Replaces each developer's run of four or more untagged sales by one grouping row at the
     * middle member's place; the members stay reachable in groupedSales under the first one's id.
     */
    fun groupedByApp() = apply {
        activeSales.filter { it.tagIcon == 0 }.groupBy { it.developerName }.values.filter { it.size >= 4 }.forEach { group ->
            val first = group.first()
            val maxDiscount = group.maxOf { if (it.regularPrice > 0) ((1 - it.price / it.regularPrice) * 100).toInt() else 0 }
            activeSales.add(
                activeSales.indexOf(group[group.size / 2]),
                first.withGrouping(first.developerName, "-$maxDiscount%", group.mapTo(ArrayList()) { it.iconUrl }, group.joinToString { it.name })
            )
            activeSales.removeAll(group)
            groupedSales.put(first.id, ArrayList(group))
        }
    }
}
