/*
 * Removes every sale row of one developer from the sales list: it records a pendingAction and undo
 * entries, drops rows of type 0 or 1 whose sale belongs to that developer, and publishes the list.
 * It then shows a snackbar and calls loadSales.
 */
package app.sales3

import app.tasks.DeferredTask

class RemoveDeveloperRunnable(
        private val viewModel: BaseSalesViewModel,
        private val developerName: String
) : DeferredTask {
    override fun run() {
        viewModel.pendingAction = BaseSalesViewModel.FilterAction(1).apply {
            values.add(developerName)
        }

        val itemsLiveData = viewModel.itemsLiveData
        val items = itemsLiveData.value!!

        viewModel.undoItems.clear()
        items.forEachIndexed { index, viewType ->
            if (viewType.type in listOf(0, 1) && viewType.sale?.developerName == developerName) {
                // The index is shifted by the earlier matches, so it counts only the rows that
                // remain.
                viewModel.undoItems.add(index - viewModel.undoItems.size to viewType)
            }
        }

        items.removeAll(DeveloperFilterPredicate(developerName))
        itemsLiveData.value = items
        if (items.isEmpty() && viewModel.isUndoing) {
            viewModel.stateLiveData.value = BaseSalesViewModel.LoadState.EMPTY
        }

        viewModel.showSnackbarMessage(-1)
        viewModel.loadSales()
    }
}
