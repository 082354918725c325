package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.trace.TraceUtils

/**
 * Shared listener. Kind 0 handles the remote-config fetch result (T = Boolean), and any other kind
 * handles the token task (T = String). onRefresh ignores kind.
 */
class HomeCallbacks<T>(
    private val viewModel: HighlightsViewModel,
    private val kind: Int
) : OnCompleteListener<T>, SwipeRefreshLayout.OnRefreshListener {
    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> {
                val isSuccessful = task.isSuccessful
                val analytics = viewModel.analytics
                if (isSuccessful) {
                    val repository = viewModel.repository
                    analytics.logEvent("remoteconfig_loaded", null)
                    // The flag is written once, so only the first successful load fires
                    // fetchingStatus (the list reloads with the fetched config).
                    if (!repository.sharedPrefs.store.getBoolean("remote_config_initial_load_completed", false)) {
                        repository.sharedPrefs.store.putBoolean("remote_config_initial_load_completed", true)
                        viewModel.fetchingStatus.value = Unit
                    }
                } else {
                    // A failure is only logged. The flag stays unset, so a later success still
                    // fires fetchingStatus.
                    val throwable = task.exception
                    AnalyticsLogger.logAppError(analytics, "loadRemoteConfig", "Message: " + throwable?.message)
                }
            }
            else -> {
                val analytics = viewModel.analytics
                if (!task.isSuccessful) {
                    val exception = task.exception
                    AnalyticsLogger.logAppError(analytics, "registerClient", "Task failed: " + exception?.message)
                    return
                }
                // A null or blank token stops registration before any trace is started.
                val token = task.result as String?
                if (token == null || token.isBlank()) {
                    AnalyticsLogger.logAppError(analytics, "registerClient", "Invalid refreshToken")
                    return
                }
                // The same trace is handed to both callbacks of the chain below.
                val trace = FirebasePerformance.getInstance().newTrace("client_register")
                trace.start()
                // The repository reads the settings now, so the request reflects preferences as
                // they are when the token arrives.
                val observer = viewModel.repository.registerClient(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        analytics.logEvent("register_client_success", null)
                        TraceUtils.stopTrace(trace, true)
                    }, { e ->
                        AnalyticsLogger.logAppError(analytics, "registerClient", e.message)
                        TraceUtils.stopTrace(trace, false)
                    })
                // Adding the chain to the disposables lets clearing them dispose a pending
                // registration.
                viewModel.disposables.add(observer)
            }
        }
    }

    /** Pull to refresh: a full reload of the highlights that keeps the rows on screen. */
    override fun onRefresh() {
        viewModel.refresh()
    }
}
