package app.dialogs

import android.content.DialogInterface
import android.view.View

/**
 * Click on a dialog's own button view (kind 1: cancel): closes the dialog.
 */
class DialogClickListener(private val kind: Int, private val dialog: DialogInterface) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
