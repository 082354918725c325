package app.ui.input

import app.ui.actions.setPositiveEnabled
import app.ui.dialog.MaterialDialog

// Reacts to input changes: updates the positive button, rechecks the length limit
// and forwards the text to the callback.
class TextChangeHandler(
    val layout: MaterialDialog,
    val suppressValidation: Boolean,
    val maxLength: Int?,
    val suppressCallback: Boolean,
    val callback: Function2<MaterialDialog?, CharSequence?, Unit?>?
) :
    Function1<CharSequence, Unit> {
    override fun invoke(p1: CharSequence) {
        if (!suppressValidation) {
            // Unless suppressed, empty input disables the positive button and any non-empty input
            // enables it.
            setPositiveEnabled(layout, p1.length > 0)
        }
        if (maxLength != null) {
            // This runs after the empty check, so an over-limit length can disable the button
            // again.
            updateCounter(layout, suppressValidation)
        }
        if (!suppressCallback) {
            if (callback != null) {
                callback.invoke(layout, p1)
            }
        }
    }
}
