package unnamed

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer

/**
 * The base activity's view-model observers: kind 0 shows a message, kind 1 follows the loading
 * flag with the progress dialog, kind 2 opens a URL in the browser.
 */
class ActivityObserver(private val activity: BaseAppActivity2, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> if (value != null) activity.showSnackbar(value as String)
            1 -> if (value == true) {
                BaseAppActivity2.showProgressDialog(activity)
            } else {
                activity.progressDialog?.apply { if (isShowing) dismiss() }
            }
            else -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(value as String))
                if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
            }
        }
    }
}
