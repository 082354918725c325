package unnamed

import app.settings.ThemeSelectionCallback
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity
import net.torlatra.appsales.ui.settings.SettingsActivity

/**
 * OK of a single-choice dialog, called with the chosen index; kind 1: the dismissed apps' sort
 * order (RenreNiaActivity); kind 3: the theme (SettingsActivity).
 */
class OrderDialogCallback(private val current: Int, private val kind: Int, private val owner: Any) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (kind) {
            1 -> {
                // Picking the order already in use does nothing: no reload and no analytics event.
                if (which != current) {
                    val viewModel = (owner as RenreNiaActivity).viewModel
                    // Set before loading, so the reload uses the new order.
                    viewModel.sortOrder = which
                    viewModel.loadRenreNia()
                    owner.firebaseAnalytics.logEvent("dismissed_app_sort_order_changed", null)
                }
            }
            3 -> ThemeSelectionCallback(current, owner as SettingsActivity).invoke(which)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
