package unnamed

import androidx.collection.LongSparseArray

data class ActiveSalesResult(
    val endReached: Boolean,
    val activeSales: ArrayList<WatchListActiveSale>,
    val lastId: Long,
    val groupedSales: LongSparseArray<ArrayList<WatchListActiveSale>>
) {
    override fun toString(): String {
        // Prints the label GetActiveSalesResult rather than the class name.
        return "GetActiveSalesResult(endReached=" + endReached + ", activeSales=" + activeSales + ", lastId=" + lastId +
                ", groupedSales=" + groupedSales + ")"
    }
}
