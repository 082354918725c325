/*
 * Handles two clicks by kind. Kind 0 selects the first period in the detail view model. Any other
 * kind hides the clicked view and stores a preference flag through MainActivity's main view model.
 */
package app.handlers

import android.view.View
import net.torlatra.appsales.ui.main.MainActivity

class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as AppDetailBottomSheet
                fragment.viewModel.selectPeriod(0)
            }

            else -> {
                // Hides the clicked info view and remembers that it was shown.
                v.visibility = View.GONE
                (target as MainActivity).getMainViewModel().repository.sharedPrefs.storage
                    .putBoolean("rewarded_info_shown", true)
            }
        }
    }
}
