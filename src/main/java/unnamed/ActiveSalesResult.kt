/*
 * Holds one page of active sales: whether the end was reached, the sales list, the last id, and
 * the same sales grouped under long keys.
 */
package unnamed

import androidx.collection.LongSparseArray
import app.watchlist.model.ActiveSale

data class ActiveSalesResult(
    val endReached: Boolean,
    val activeSales: ArrayList<ActiveSale>,
    val lastId: Long,
    val groupedSales: LongSparseArray<ArrayList<ActiveSale>>
) {
    override fun toString(): String {
        return "GetActiveSalesResult(endReached=" + endReached + ", activeSales=" + activeSales + ", lastId=" + lastId +
                ", groupedSales=" + groupedSales + ")"
    }
}
