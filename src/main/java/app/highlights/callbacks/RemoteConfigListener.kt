/*
 * Reacts to a remote config completion task and, as an error consumer, logs failures of the
 * cached-notifications load. When task.o() passes, it logs "remoteconfig_loaded". If the stored
 * "remote_config_initial_load_completed" flag is still false, it also sets the flag and fires
 * refreshEvent with null. Otherwise it logs an app error built from the message of task.j().
 */
package app.highlights.callbacks

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.util.AnalyticsUtils
import app.consent.LogTags
import n3.Consumer
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel

/**
 * Handles firebase remote configurations load updates.
 */
class RemoteConfigListener(private val viewModel: HighLightsViewModel) : Consumer<Throwable>, OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.o()) {
            viewModel.analytics?.logEvent("remoteconfig_loaded", null)
            val repository = viewModel.repository
            val firstLoadCompleted =
                repository.sharedPrefs.preferences.getAppSettingBool("remote_config_initial_load_completed", false)
            if (!firstLoadCompleted) {
                // The flag is saved before the event fires, so the refresh is triggered only on
                // the first load while the preference persists.
                repository.sharedPrefs.preferences.setSetting("remote_config_initial_load_completed", true)
                viewModel.refreshEvent.value = null
            }
        } else {
            AnalyticsUtils.logAppError(
                viewModel.analytics,
                "loadRemoteConfig",
                "Message: " + task.j()?.message
            )
        }
    }

    override fun accept(error: Throwable) {
        // Only logs, to logcat and analytics; no view model state changes on this path.
        Log.e(LogTags.getTag(viewModel), "Error: " + error.message)
        AnalyticsUtils.logAppError(
            viewModel.analytics,
            "loadNotificationsFromCacheCall",
            error.message
        )
    }
}
