/*
 * Casts its two constructor values differently depending on which callback runs, so one class
 * serves three unrelated callers. For SKU results the owner must be a MainActivity and the
 * argument a String; for errors passed to accept, a MainViewModel and a Trace; for transport
 * scheduling, a TaskCompletionSource and a CrashlyticsReportWithSessionId. A wrong pairing throws
 * a ClassCastException at the cast.
 */
package app.purchase

import app.functions.Consumer
import app.trace.TraceUtils
import app.util.AnalyticsUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.MainViewModel

class PurchaseCallback(val owner: Any, val argument: Any) : TransportScheduleCallback, Consumer<Any> {
    fun onSkuDetailsResult(billingResult: BillingResult, skuDetails: ArrayList<SkuDetails>?) {
        with(owner as MainActivity) {
            if (billingResult.responseCode == 0) {
                skuDetails?.map { it.sku }?.let { list ->
                    if (skuDetails.isNotEmpty() && list.containsAll(listOf(premiumSkuYearly, "as_premium_monthly"))) {
                        this.skuDetails = skuDetails
                        runOnUiThread(com.google.firebase.perf.session.a_2(2, this, skuDetails, argument as String))
                        return
                    }
                }
            }

            showErrorMessage(R.string.error_code_unknown)
            AnalyticsUtils.logAppError(analytics(), "BillingClient", "querySkuDetailsAsync failed")
        }
    }

    override fun accept(error: Any) {
        with(owner as MainViewModel) {
            showUnknownError(error as Throwable)
            AnalyticsUtils.logAppError(analytics, "validatePremiumPurchase", error.message)
            TraceUtils.stopTrace(argument as Trace, false)
        }
    }

    /**
     * A non-null error is passed to c; otherwise the stored report is passed to d.
     */
    override fun onSchedule(error: Exception?) {
        (owner as TaskCompletionSource<CrashlyticsReportWithSessionId>).also { taskCompletionSource ->
            if (error != null) {
                taskCompletionSource.c(error)
            } else {
                taskCompletionSource.d(argument as CrashlyticsReportWithSessionId)
            }
        }
    }
}
