/*
 * Counts down on a dialog's positive button once a second, showing the text with the seconds left,
 * then restores the plain text and enables the button.
 */
package app.settings

import app.ui.input.delay
import app.util.DialogButton
import app.util.MaterialDialog
import app.util.getView
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity

suspend fun countdown(seconds: Int, dialog: MaterialDialog, activity: SettingsActivity, text: String) {
    var c = seconds - 1
    // With seconds of 0 or less, the button is enabled at once; with 3, it reads 2 after one
    // second, 1 after two, and is enabled after three.
    if (c < 0) {
        dialog.getView(DialogButton.POSITIVE).setText(text)
        dialog.getView(DialogButton.POSITIVE).isEnabled = true
        return
    }
    delay(1000)
    while (c >= 0) {
        dialog.getView(DialogButton.POSITIVE).text =
            activity.getString(R.string.template_delete_account_positive_countdown, text, c)
        c -= 1
        if (c < 0) {
            dialog.getView(DialogButton.POSITIVE).setText(text)
            dialog.getView(DialogButton.POSITIVE).setEnabled(true)
            return
        }
        delay(1000)
    }
}
