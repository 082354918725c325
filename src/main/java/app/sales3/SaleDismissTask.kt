/*
 * Dismisses a single sale row as a deferred task, as the grouped dismissal does: its package joins
 * the pending type-0 filter action, the row and its caller-given position go to undoItems, and the
 * list is republished and sales are reloaded.
 */
package app.sales3

import app.tasks.DeferredTask
import app.watchlist.model.ActiveSale
import com.google.firebase.analytics.ktx.ParametersBuilder

internal class SaleDismissTask(
    private val viewModel: SalesListViewModel,
    private val position: Int,
    private val listItem: SaleItem,
    private val itemList: ArrayList<SaleItem>,
    private val sale: ActiveSale
) : DeferredTask {

    override fun run() {
        if (viewModel.pendingAction == null || viewModel.pendingAction?.type != 0) {
            viewModel.pendingAction = FilterAction(0)
        }
        viewModel.pendingAction?.values?.add(sale.packageName)
        viewModel.undoItems.add(Pair(position, listItem))
        itemList.remove(listItem)
        viewModel.itemsLiveData.value = itemList
        viewModel.showSnackbarMessage(-1)
        viewModel.loadSales()
        val builder = ParametersBuilder()
        // This dismissal is logged by sale identifiers, not by developer name as in the grouped
        // dismissal.
        builder.param("sale_country_id", sale.id)
        builder.param("sale_id", sale.activeSaleId)
        viewModel.analytics.logEvent("sale_dismissed", builder.bundle)
    }
}
