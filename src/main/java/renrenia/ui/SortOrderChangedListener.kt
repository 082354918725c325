package renrenia.ui

import net.torlatra.appsales.ui.dismissed.RenreNiaActivity

class SortOrderChangedListener(
    private val sortOrder: Int,
    private val activity: RenreNiaActivity
) : Function3<i.e_2, Int, CharSequence, Unit> {

    override fun invoke(dialog: i.e_2, which: Int, text: CharSequence) {
        // Picking the order already in use does nothing: no reload and no analytics event.
        if (which != sortOrder) {
            val viewModel = activity.viewModel
            // Must be set before loading so the reload uses the new order.
            viewModel.sortOrder = which
            viewModel.loadRenreNia()
            activity.analytics?.a(null, "dismissed_app_sort_order_changed")
        }
    }
}
