package app.rating

import android.content.DialogInterface
import android.view.View
import net.torlatra.appsales.ui.main.MainActivity
import unnamed.AppLinks

/**
 * "Rate" in the rate-this-app dialog (kind 1): closes the dialog and opens the app's store page.
 */
class RateClickListener(private val kind: Int, private val activity: MainActivity, private val dialog: DialogInterface) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        AppLinks.openApp(activity, "net.torlatra.appsales", null)
    }
}
