/*
 * Records in preferences under "not_per_req" that the notification permission was requested,
 * whether or not it was granted. It then logs an analytics event carrying the result as the string
 * "true" or "false".
 */
package app.billing

import androidx.activity.result.ActivityResultCallback
import com.google.firebase.analytics.ktx.ParametersBuilder
import net.torlatra.appsales.ui.main.MainActivity

class NotificationPermissionCallback internal constructor(private val activity: MainActivity) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(isGranted: Boolean) {
        val viewModel = activity.viewModel
        viewModel.repository.sharedPrefs.preferences.putBoolean("not_per_req", true)
        val builder = ParametersBuilder()
        builder.param("granted", isGranted.toString())
        viewModel.analytics.logEvent("notification_permission_requested", builder.bundle)
    }
}
