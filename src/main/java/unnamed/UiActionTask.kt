/*
 * Runs one follow-up, chosen by type, when the Rx Action is run. data1 holds the target (a view
 * model, service or repository) and data2 holds its argument, each cast to what its branch
 * expects, so a wrong pairing throws ClassCastException. Most branches log a Firebase Analytics
 * event, and the branches that carry a Trace stop it with true. A type outside 0 to 6 does
 * nothing.
 */
package unnamed

import app.sales2.SalesRepository
import com.google.firebase.analytics.ParametersBuilder
import io.reactivex.functions.Action
import net.torlatra.appsales.ui.detail.AppDetailViewModel
import net.torlatra.appsales.ui.dismissed.RenreNiaViewModel
import app.consent.BaseViewModel
import app.watchlist.model.AppDetails
import app.cache.db.DismissedAppEntity
import util.trace.TraceUtils
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService

class UiActionTask
(
        /**
         * Task type
         * 0 - showWrongPriceReportedMessage
         */
        val type: Int,
        val data1: Any?,
        val data2: Any?
) : Action {
    override fun run() {
        when (type) {
            0 -> {
                val model = data1 as AppDetailViewModel
                val appDetails = data2 as AppDetails
                // The wrong-price status is posted first. The event then records the package name
                // and the model's source.
                model.postStatus(R.string.toast_wrong_price_reported)
                val analytics = model.analytics
                val params = ParametersBuilder().bundle
                params.putString("packagename", appDetails.packageName)
                params.putString("source", model.source)
                analytics.logEvent("app_report_wrong_price", params)
            }
            1 -> {
                val model = data1 as AppListViewModel
                val developerName = data2 as String
                // Hides every app from one developer. Pending changes are cleared, and a type-1
                // FilterAction holding the developer's name becomes the snackbar state.
                model.clearPending()
                val filterAction = FilterAction(1)
                filterAction.values.add(developerName)
                model.snackbarState = filterAction

                // The !! throws if the list has no value. Only matching items with view type 0, 1
                // or 2 are saved into pendingChanges.
                val allItems = model.appItems.value!!
                for (item in allItems) {
                    if (listOf(0, 1, 2).contains(item.viewType)) {
                        val activeSale = item.sale
                        if (activeSale != null && activeSale.developerName == developerName) {
                            model.pendingChanges.add(item)
                        }
                    }
                }

                // This removal matches items of any view type, which is wider than the 0 to 2
                // filter above. A matching item of another type is removed without being recorded.
                allItems.removeAll { item -> item.sale?.developerName == developerName }
                model.appItems.value = allItems
                model.updateEmptyState()
                model.showSnackbar(-1)
                model.setup()
            }
            2 -> {
                (data1 as BaseViewModel).let {
                    val trace = data2 as Trace
                    it.analytics.logEvent("update_client_success", null)
                    TraceUtils.stopTrace(trace, true)
                }
            }
            3 -> {
                (data1 as RenreNiaViewModel).let {
                    val item = data2 as DismissedAppEntity
                    // The item is removed from the same list instance, which is then written back.
                    // State becomes EMPTY once the last item is restored, and LOADED otherwise.
                    val newList = it.renreNia.value
                    newList.remove(item)
                    it.renreNia.value = newList
                    it.state.value = if (newList.isEmpty()) RenreNiaViewModel.LoadState.EMPTY else RenreNiaViewModel.LoadState.LOADED
                    it.analytics.logEvent("dismissed_app_restored", null)
                }
            }
            4 -> {
                (data1 as HighlightsViewModel).let {
                    val trace = data2 as Trace
                    it.analytics.logEvent("register_client_success", null)
                    TraceUtils.stopTrace(trace, true)
                    // fetchingStatus is cleared to null after the registration succeeds.
                    it.fetchingStatus.value = null
                }
            }
            5 -> {
                (data1 as MyFirebaseMessagingService).let {
                    val trace = data2 as Trace
                    it.firebaseAnalytics.logEvent("update_client_fcm_success", null)
                    TraceUtils.stopTrace(trace, true)
                }
            }
            6 -> {
                (data1 as SalesRepository).let {
                    val sku = data2 as String
                    // Marks premium in the prefs: a flag, a timestamp under lpv_timestamp (this
                    // API takes the value before the key), the sku, and an
                    // acknowledgement-required flag. It then posts true to both the premium and
                    // alerts states.
                    it.sharedPrefs.prefs.putBoolean("pu", true)
                    it.sharedPrefs.prefs.putLong(System.currentTimeMillis(), "lpv_timestamp")
                    it.sharedPrefs.prefs.putString("premium_sku", sku)
                    it.sharedPrefs.prefs.putBoolean("premium_ack_required", true)
                    it.premiumState.postValue(true)
                    it.alertsEnabledState.postValue(true)
                }
            }
        }
    }
}
