/*
 * Collapses large same-developer sets in an active-sales result into single grouped entries,
 * keeping the original sales in groupedSales under the first member's id.
 */
package grouping

import android.content.Context
import api.results.GetActiveSalesResult
import app.util.ItemTextFormatter
import app.watchlist.model.ActiveSale

object ResultMerger {

    // Replaces every developer group of four or more sales with tagIcon 0 by one combined entry
    @JvmStatic
    fun mergeLargeGroups(context: Context, result: GetActiveSalesResult) {
        val grouped = result.activeSales
            .filter { it.tagIcon == 0 }
            .groupBy { it.developerName }
            .filter { it.value.size >= 4 }

        if (grouped.isEmpty()) return

        grouped.forEach { group ->
            val groupList = group.value
            val last = groupList.first()
            // The grouped entry goes in at the middle member's index before any members are
            // removed. With five members, groupList[2]'s index is used, and the entry then shifts
            // left by the two members removed ahead of it.
            val loc = result.activeSales.indexOf(groupList[groupList.size / 2])
            result.activeSales.add(
                loc,
                ActiveSale.withGrouping(
                    saleIn = last,
                    gradientColors = ItemTextFormatter.groupGradientColors(context, groupList),
                    textColor = ItemTextFormatter.groupTextColor(context, groupList),
                    groupNames = groupList.map { it.name }.joinToString { it },
                    groupIcons = groupList.map { it.iconUrl }
                )
            )
            // Members are removed only after the grouped entry is inserted, so loc still points
            // where it was computed.
            result.activeSales.removeAll(groupList)
            result.groupedSales[last.id] = ArrayList(groupList)
        }
    }
}
