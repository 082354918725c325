/*
 * Dispatches clicks by kind and casts target to the type each branch needs. Kind 0 opens a
 * confirmation dialog before a wrong-price report, kind 1 navigates to search with custom
 * transition animations, and any other kind dismisses the what's-new dialog. The target is typed
 * as View.OnCreateContextMenuListener, which all three expected targets must implement.
 */
package app.handlers

import android.view.View
import androidx.navigation.NavOptions
import dialogs.AppDialog
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import whatsnew.WhatsNewDialog

class MultiClickListener(val target: View.OnCreateContextMenuListener, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Asks for confirmation before reporting a wrong price.
            0 -> {
                val fragment = target as AppDetailBottomSheet
                // The dialog is built from the fragment's context, which is null if the fragment
                // is detached.
                val dialog = AppDialog(fragment.context)
                dialog.message(R.string.dialog_report_wrong_price)
                dialog.positiveButton(
                    R.string.dialog_report_wrong_price_confirm,
                    click = ReportPriceConfirmClick(fragment)
                )
                dialog.negativeButton(android.R.string.cancel)
                dialog.show()
            }
            // Opens the search screen.
            1 -> {
                val options = NavOptions.Builder()
                    .setEnterAnim(R.anim.activity_transition_enter)
                    .setExitAnim(R.anim.activity_transition_exit)
                    .build()
                (target as MainActivity).getNavController().navigate(
                    R.id.navigation_search, null, options
                )
            }
            else -> {
                (target as WhatsNewDialog).dismiss()
            }
        }
    }
}
