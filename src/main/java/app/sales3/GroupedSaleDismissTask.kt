/*
 * Dismisses a grouped-sale row as a deferred task: every package in the group joins a pending
 * type-0 filter action, the row is saved for undo and removed, then the list is republished, sales
 * are reloaded and the dismissal is logged by developer.
 */
package app.sales3

import app.tasks.DeferredTask
import app.watchlist.model.ActiveSale
import com.google.firebase.analytics.ktx.ParametersBuilder

internal class GroupedSaleDismissTask(
    private val viewModel: SalesListViewModel,
    private val itemList: ArrayList<SaleItem>,
    private val listItem: SaleItem,
    private val sale: ActiveSale,
    private val groupedSales: ArrayList<ActiveSale>
) : DeferredTask {

    override fun run() {
        // A pending action of another type is replaced, which drops its collected values, while
        // one of type 0 keeps accumulating.
        if (viewModel.pendingAction == null || viewModel.pendingAction?.type != 0) {
            viewModel.pendingAction = FilterAction(0)
        }
        viewModel.pendingAction?.values?.addAll(groupedSales.map { it.packageName })
        // The group row is stored with its position before removal, for restoreUndoItems.
        viewModel.undoItems.add(Pair(itemList.indexOf(listItem), listItem))
        itemList.remove(listItem)
        viewModel.itemsLiveData.value = itemList
        viewModel.showSnackbarMessage(-1)
        viewModel.loadSales()
        val builder = ParametersBuilder()
        builder.param("developer_name", sale.developerName)
        viewModel.analytics.logEvent("sale_grouping_dismiss", builder.bundle)
    }
}
