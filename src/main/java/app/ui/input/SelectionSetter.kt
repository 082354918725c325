package app.ui.input

import android.widget.EditText
import app.ui.dialog.MaterialDialog

// Places the cursor after the given text.
class SelectionSetter(val editText: EditText, val text: CharSequence?) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        // The text must be non-null and no longer than the field's current content.
        editText.setSelection(text!!.length)
    }
}
