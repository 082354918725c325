package unnamed

import android.app.Dialog
import android.view.View

/**
 * A button inside a dialog (kind 0): closes the dialog, then runs the action.
 */
class DialogButtonListener(private val kind: Int, private val action: () -> Unit, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        action()
    }
}
