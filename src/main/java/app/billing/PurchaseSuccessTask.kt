/*
 * Finishes a successful premium purchase or validation on the main view model. It shows the unlock
 * toast and keeps the purchase token pending when shouldPublish is false. It logs a
 * completed-purchase event when source is set, or a validation event when it is null. It then
 * marks the user as premium and finishes the trace as successful.
 */
package app.billing

import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.perf.metrics.Trace

import app.tasks.DeferredTask
import app.trace.TraceUtils

import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainViewModel

class PurchaseSuccessTask(private val source: String?, private val viewModel: MainViewModel, private val shouldPublish: Boolean, private val purchaseToken: String, private val sku: String, private val trace: Trace) : DeferredTask {
    override fun run() {
        with(viewModel) {
            showToast(R.string.toast_premium_features_unlocked)

            if (!shouldPublish) {
                pendingPurchaseToken.value = purchaseToken
            }

            if (source != null) {
                analytics.logEvent("premium_purchase_completed") {
                    param("sku", sku)
                    param("source", source)
                }
            } else {
                // A null source selects this event, which is logged with no parameters.
                analytics.logEvent("premium_validation_success", null)
            }

            analytics.setUserProperty("premium_user", true.toString())
            TraceUtils.finishTrace(trace, true)
        }
    }
}
