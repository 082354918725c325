/*
 * Applies a finished restore to the view model. It drops the app from the dismissed list, assigns
 * the list back, sets the load state to EMPTY or LOADED, and logs an analytics event.
 */
package renrenia.ui

import app.cache.db.DismissedAppEntity
import net.torlatra.appsales.ui.dismissed.RenreNiaViewModel

class DismissedAppRestoreTask(
    private val viewModel: RenreNiaViewModel,
    private val app: DismissedAppEntity
) {
    fun run() {
        val renreNia = viewModel.renreNia.value.apply { remove(app) }
        viewModel.renreNia.value = renreNia
        viewModel.state.value = if (renreNia.isEmpty()) {
            RenreNiaViewModel.LoadState.EMPTY
        } else {
            RenreNiaViewModel.LoadState.LOADED
        }
        viewModel.analytics.logEvent("dismissed_app_restored", null)
    }
}
