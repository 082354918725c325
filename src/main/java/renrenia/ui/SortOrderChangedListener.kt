/*
 * Reloads dismissed apps with a newly picked sort order and logs the change.
 */
package renrenia.ui

import net.torlatra.appsales.ui.dismissed.RenreNiaActivity

class SortOrderChangedListener(
    private val sortOrder: Int,
    private val activity: RenreNiaActivity
) : (Int) -> Unit {

    override fun invoke(which: Int) {
        // sortOrder is fixed when the listener is built; picking that same order again does
        // nothing.
        if (which != sortOrder) {
            val viewModel = activity.viewModel
            viewModel.sortOrder = which
            viewModel.loadRenreNia()
            activity.firebaseAnalytics.logEvent("dismissed_app_sort_order_changed", null)
        }
    }
}
