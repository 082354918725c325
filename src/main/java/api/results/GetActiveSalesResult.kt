package api.results

import androidx.collection.LongSparseArray
import app.watchlist.model.ActiveSale

/**
 * groupedSales defaults to a new empty LongSparseArray for each instance.
 */
data class GetActiveSalesResult(var endReached: Boolean, var activeSales: ArrayList<ActiveSale>, var lastId: Long, var groupedSales: LongSparseArray<ArrayList<ActiveSale>> = LongSparseArray())
