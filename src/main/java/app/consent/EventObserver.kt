/*
 * Applies a LiveData value to one screen, with kind choosing both how target is cast and what the
 * value means: a Boolean progress flag, a String snackbar message, a Boolean sign-in state, a
 * Boolean refresh flag, or a File to share. A wrong pairing throws ClassCastException.
 */
package app.consent

import android.widget.TextView
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import java.io.File
import app.handlers.AppDetailBottomSheet
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
import net.torlatra.appsales.ui.settings.SettingsActivity

class EventObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val activity = target as BaseActivity
                val show = it as Boolean
                // Hiding dismisses the dialog only if it exists and is showing, so repeated false
                // values do nothing.
                if (show) activity.showProgress() else activity.progressDialog?.apply { if (isShowing) dismiss() }
            }
            1 -> {
                val sheet = target as AppDetailBottomSheet
                val msg = it as String
                // If the sheet has no window, the message is dropped.
                sheet.window?.decorView?.let { v -> Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show() }
            }
            2 -> {
                val mainActivity = target as MainActivity
                val signedIn = it as Boolean
                mainActivity.binding.drawerSlider.headerView?.let { header ->
                    val loginName: TextView = header.findViewById(R.id.tv_drawer_login_name)
                    if (signedIn) {
                        // The name shown is read from stored preferences under login_name, not
                        // taken from the observed value.
                        loginName.text = mainActivity.mainViewModel.repository.sharedPrefs.store.getString("login_name")
                    } else {
                        loginName.setText(R.string.not_signed_in)
                    }
                }
            }
            3 -> (target as HighlightsFragment).binding!!.swipeRefresh.isRefreshing = it as Boolean
            else -> {
                val activity = target as SettingsActivity
                val shareFile = it as File
                // The authority must match the app's declared FileProvider and the file must lie
                // in a path it exposes, or getUriForFile throws.
                FileProvider.getUriForFile(activity, "net.torlatra.appsales.fileprovider", shareFile).let { uri ->
                    ShareCompat.IntentBuilder(activity).setType("text/csv").addStream(uri).startChooser()
                }
            }
        }
    }
}
