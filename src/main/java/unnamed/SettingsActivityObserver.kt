package unnamed

import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.FunctionAdapter
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity
import java.io.File

/**
 * Bridges one SettingsActivity render method to a LiveData Observer. `index` picks the method, and
 * the same index must mean the same method in getFunctionDelegate and onChanged.
 */
class SettingsActivityObserver(
    private val activity: SettingsActivity,
    private val index: Int,
) : Observer<Any>, FunctionAdapter {
    /**
     * Equality depends only on the delegate, so two instances built for the same activity and
     * index count as one observer in LiveData's lookups.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Any index of 5 or more falls through to the voucher dialog.
     */
    override fun getFunctionDelegate(): Function<*> = when(index) {
        0 -> activity::renderGroupAppsState
        1 -> activity::renderNowFreeListEnabledState
        2 -> activity::renderLoadingInProgress
        3 -> activity::shareBackupFile
        4 -> activity::renderLoginStatus
        else -> activity::showEnterVoucherCodeDialog
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * Each branch casts `value` to the type its index expects, and a value of any other type
     * throws ClassCastException.
     */
    override fun onChanged(value: Any) {
        when(index) {
            0 -> (activity.binding.groupAppsSwitch as MaterialSwitch).isChecked = value as Boolean
            1 -> (activity.binding.nowFreeListSwitch as MaterialSwitch).isChecked = value as Boolean
            2 -> if (value as Boolean) {
                BaseAppActivity.showLoadingDialog(activity)
            } else {
                val dialog = activity.loadingDialog
                // Dismisses only a dialog that exists and is showing.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            3 -> {
                // The authority must match a FileProvider declared for the app. getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths.
                val uri = FileProvider.getUriForFile(activity, "net.torlatra.appsales.fileprovider", value as File)
                ShareCompat.IntentBuilder(activity).setType("text/csv").addStream(uri).startChooser()
            }
            4 -> if (value as Boolean) {
                activity.binding.loginButton.setText(R.string.dialog_sign_out_positive)
                activity.binding.accountLayout.visibility = View.VISIBLE
                activity.binding.accountFooter.visibility = View.VISIBLE
            } else {
                activity.binding.loginButton.setText(R.string.dialog_sign_in_title)
                activity.binding.accountLayout.visibility = View.GONE
                activity.binding.accountFooter.visibility = View.GONE
            }
            else -> activity.showEnterVoucherCodeDialog(value as String)
        }
    }
}
