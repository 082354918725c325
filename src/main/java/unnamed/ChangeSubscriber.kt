package unnamed

import app.watchlist.model.ActiveSale
import io.reactivex.functions.Action

/**
 * Completion of a group dismissal: the group card and its shown children leave the list, they wait
 * in the pending changes for an undo, and the dismiss snackbar names every app of the group.
 */
class ChangeSubscriber(
    private val viewModel: AppListViewModel,
    private val groupItem: Item,
    private val list: ArrayList<Item>,
    private val groupSale: ActiveSale,
    private val children: ArrayList<ActiveSale>
) : Action {
    override fun run() {
        if (viewModel.snackbarState == null || viewModel.snackbarState!!.type != 0) {
            viewModel.clearPending()
            viewModel.snackbarState = FilterAction(0)
        }
        val removed = list.filter { it.id == groupItem.id || (it.viewType == 2 && it.groupId == groupItem.id) }
        list.removeAll(removed)
        viewModel.pendingChanges.add(groupItem.copy(expanded = false))
        viewModel.pendingChildren.put(groupSale.id, ArrayList(children))
        for (child in children) viewModel.snackbarState!!.values.add(child.packageName)
        viewModel.appItems.value = list
        viewModel.showSnackbar(0)
        viewModel.updateEmptyState()
    }
}
