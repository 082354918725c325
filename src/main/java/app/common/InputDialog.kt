package app.common

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * One-line text input dialog: title, prefilled text capped at a maximum length, OK and cancel.
 * The callback gets the entered text when the positive button is pressed.
 */
class InputDialog(val context: Context) {
    private val builder = AlertDialog.Builder(context)
    val editText = EditText(context)
    private var callback: ((InputDialog, CharSequence) -> Unit)? = null
    var dialog: AlertDialog? = null

    fun title(titleRes: Int) = apply { builder.setTitle(titleRes) }

    fun input(text: CharSequence, maxLength: Int, callback: (InputDialog, CharSequence) -> Unit) = apply {
        editText.setSingleLine()
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        editText.setText(text)
        editText.setSelection(editText.text.length)
        builder.setView(editText)
        this.callback = callback
    }

    fun positiveButton(textRes: Int) = apply {
        builder.setPositiveButton(textRes) { _, _ -> callback?.invoke(this, editText.text) }
    }

    fun negativeButton(textRes: Int) = apply { builder.setNegativeButton(textRes, null) }

    fun show(): AlertDialog = builder.show().also { dialog = it }
}
