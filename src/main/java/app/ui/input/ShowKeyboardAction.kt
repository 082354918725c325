package app.ui.input

import android.widget.EditText
import app.ui.dialog.MaterialDialog

// Posts a runnable that shows the keyboard for the dialog's input field.
class ShowKeyboardAction(val layout: MaterialDialog?) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        val editText: EditText = editText(layout!!)
        // Posting runs the runnable later on the view's thread, not within this callback.
        editText.post(ShowKeyboardRunnable(editText, layout))
    }
}
