/*
 * Performs a deferred follow-up chosen by type: 0 restores undone sales-list items, and any other
 * value completes account-data deletion on settings.
 */
package app.sales3

import app.consent.BaseViewModel
import app.tasks.DeferredTask
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsViewModel

class ActionTask(private val target: BaseViewModel, private val type: Int) : DeferredTask {

  override fun run() {
    when (type) {
      0 -> (target as SalesListViewModel).restoreUndoItems()
      else -> {
        // Non-zero types need a SettingsViewModel target, since the cast throws otherwise.
        val settings = target as SettingsViewModel
        settings.progressVisible.value = false
        settings.repository.setAccount(null)
        settings.showToast(R.string.toast_delete_account_data_success)
        settings.analytics?.logEvent("delete_account_data_success", null)
      }
    }
  }
}
