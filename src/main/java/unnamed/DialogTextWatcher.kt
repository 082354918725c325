package unnamed

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog

/**
 * Enables the dialog's positive button only while the field holds a code.
 */
class DialogTextWatcher(private val dialog: AlertDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !s.isNullOrBlank()
    }
}
