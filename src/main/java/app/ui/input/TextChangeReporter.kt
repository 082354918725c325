package app.ui.input

import app.ui.dialog.MaterialDialog

// Passes the current input text, or an empty one, to the callback.
class TextChangeReporter(
    val layout: MaterialDialog?, val callback: Function2<MaterialDialog?, CharSequence?, Unit?>
) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        val text: CharSequence? = editText(layout!!).getText()
        // A null text becomes an empty string, so the callback never receives null.
        val value: CharSequence = if (text != null) text else ""
        callback.invoke(layout, value)
    }
}
