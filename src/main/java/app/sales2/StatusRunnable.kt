/*
 * Completion action chosen by variant. Variant 0 records a premium purchase: it sets pu, stamps
 * lpv_timestamp, stores the SKU under premium_sku, flags premium_ack_required and posts true to
 * premium and alert state. Any other variant logs update_client_success through the updater's
 * analytics, if present, and stops the given trace with true.
 */
package app.sales2

import com.google.firebase.perf.metrics.Trace
import n3.Action
import perf.TraceUtils
import update.ClientUpdater

class StatusRunnable(val variant: Int, val owner: Any, val argument: Any) : Action {
    override fun run() {
        when (variant) {
            0 -> {
                val repository = owner as Repository
                val sku = argument as String
                repository.sharedPrefs.prefs.putBoolean("pu", true)
                repository.sharedPrefs.prefs.putLong(System.currentTimeMillis(), "lpv_timestamp")
                repository.sharedPrefs.prefs.putString("premium_sku", sku)
                repository.sharedPrefs.prefs.putBoolean("premium_ack_required", true)
                repository.premiumState.postValue(true)
                repository.alertsEnabledState.postValue(true)
            }
            else -> {
                val updater = owner as ClientUpdater
                val trace = argument as Trace
                val analytics = updater.analytics
                analytics?.a(null, "update_client_success")
                TraceUtils.stopTrace(trace, true)
            }
        }
    }
}
