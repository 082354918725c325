/*
 * Routes a view click by type: 0 calls onDismiss on an ActionCallbacks, 1 cancels an
 * AppDetailBottomSheet, and any other value refreshes a ChartsFragment's view model; target must
 * match the type, or the unchecked cast throws.
 */
package app.consent

import android.view.View

import app.handlers.AppDetailBottomSheet
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ClickHandler(val type: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val callbacks = target as BaseActivity.ActionCallbacks
                callbacks.onDismiss()
            }
            1 -> {
                val dialog = target as AppDetailBottomSheet
                dialog.cancel()
            }
            else -> {
                val fragment = target as ChartsFragment
                fragment.viewModel.refresh()
            }
        }
    }
}
