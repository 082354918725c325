/*
 * Runs a success handler chosen by kind: 0 treats target as the messaging service, any other value
 * as the highlights view model. Both read the owner's analytics instance, skip the call on it when
 * that is null, and stop the trace as successful.
 */
package app.callbacks

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.metrics.Trace
import functions.DeferredTask
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel
import tracing.TraceUtils

/**
 * Success callback that logs an analytics event and stops [trace];
 * [kind] selects which owner type [target] is.
 */
class TraceStopRunnable(
        val target: Any,
        val trace: Trace,
        val kind: Int
) : DeferredTask {

    override fun run() {
        when (kind) {
            0 -> {
                val service = target as MyFirebaseMessagingService
                val analytics: FirebaseAnalytics? = service.firebaseAnalytics

                analytics?.a(null, "update_client_fcm_success")

                TraceUtils.stopTrace(trace, true)
            }
            else -> {
                val viewModel = target as HighLightsViewModel
                val analytics: FirebaseAnalytics? = viewModel.analytics

                analytics?.a(null, "register_client_success")

                TraceUtils.stopTrace(trace, true)

                // Set only after the trace is stopped, so the trace does not cover work that this
                // update triggers.
                viewModel.scrollToTopEvent.value = null
            }
        }
    }
}
