/*
 * On click, puts the given token on the clipboard as plain text labelled "FCM TOKEN" and shows a
 * short toast.
 */
package app.settings

import android.widget.Toast

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity

internal class CopyTokenClickListener(private val token: String?, private val activity: SettingsActivity?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The activity must be non-null by click time or the !! throws; a null token is handed to
        // ClipData as is.
        val clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("FCM TOKEN", token))
        Toast.makeText(activity, R.string.voucher_copy_info, Toast.LENGTH_SHORT).show()
    }
}
