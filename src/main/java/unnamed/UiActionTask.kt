package unnamed

import app.sales2.SalesRepository
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.`RxRoom$Companion$createFlowable$1$observer$1`
import androidx.room.`RxRoom$Companion$createObservable$1$observer$1`
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService

/**
 * Runs one deferred UI action picked by type. data1 and data2 are cast per branch, so a pair that
 * does not match the type throws ClassCastException.
 */
class UiActionTask
(
        /**
         * Task type
         * 0 - showWrongPriceReportedMessage
         */
        val type: Int,
        val data1: Any?,
        val data2: Any?
) : RunnableAction {
    override fun run() {
        when (type) {
            0 -> {
                val model = data1 as PriceHistoryViewModel
                val appDetails = data2 as AppDetails
                model.showMessage(R.string.toast_wrong_price_reported)
                val analytics = model.analytics
                val params = ParametersBuilder().a
                params.putString("packagename", appDetails.packageName)
                params.putString("source", model.source)
                analytics.a(params, "app_report_wrong_price")
            }
            1 -> {
                val model = data1 as AppListViewModel
                val developerName = data2 as String
                model.clearPending()
                val filterAction = FilterAction(1)
                filterAction.values.add(developerName)
                model.snackbarState = filterAction

                // appItems must hold a list here or the !! throws. The same list is edited in
                // place and then assigned back to value.
                val allItems = model.appItems.value!!
                for (item in allItems) {
                    // Only items of type 0, 1 or 2 with a sale by this developer are kept in
                    // pendingChanges. The removal below matches on developer alone, whatever the
                    // type.
                    if (listOf(0, 1, 2).contains(item.type)) {
                        val activeSale = item.activeSale
                        if (activeSale != null && activeSale.developerName == developerName) {
                            model.pendingChanges.add(item)
                        }
                    }
                }

                // Removal happens after the loop so the list is not changed while it is being
                // iterated.
                allItems.removeAll { item -> item.activeSale?.developerName == developerName }
                model.appItems.value = allItems
                model.updateEmptyState()
                model.showSnackbar(-1)
                model.setup()
            }
            2 -> {
                (data1 as AuthViewModel).let {
                    val trace = data2 as Trace
                    it.analytics?.a(null, "update_client_success")
                    TraceUtil.stop(trace, success = true)
                }
            }
            3 -> {
                (data1 as SalesListViewModel).let {
                    val item = data2 as DismissedApp
                    val newList = it.items.value!!
                    newList.remove(item)
                    it.items.value = newList
                    // The state is recomputed from the list after the restore, so the last removal
                    // shows EMPTY.
                    it.state.value = if (newList.isEmpty()) ListState.EMPTY else ListState.LOADED
                    it.analytics?.a(null, "dismissed_app_restored")
                }
            }
            4 -> {
                (data1 as HighlightsViewModel).let {
                    val trace = data2 as Trace
                    it.analytics?.a(null, "register_client_success")
                    TraceUtil.stop(trace, success = true)
                    it.loading2.value = null
                }
            }
            5 -> {
                (data1 as MyFirebaseMessagingService).let {
                    val trace = data2 as Trace
                    it.firebaseAnalytics?.a(null, "update_client_fcm_success")
                    TraceUtil.stop(trace, success = true)
                }
            }
            6 -> {
                (data1 as SalesRepository).let {
                    val sku = data2 as String
                    it.prefs.editor.putBoolean("pu", true)
                    it.prefs.editor.putLong(System.currentTimeMillis(), "lpv_timestamp")
                    it.prefs.editor.putString("premium_sku", sku)
                    it.prefs.editor.putBoolean("premium_ack_required", true)
                    it.premiumUpdatedLive.postValue(true)
                    it.proEnabledLive.postValue(true)
                }
            }
            7 -> {
                RxRoom.d(data1 as RoomDatabase, data2 as `RxRoom$Companion$createObservable$1$observer$1`)
            }
            else -> {
                RxRoom.c(data1 as RoomDatabase, data2 as `RxRoom$Companion$createFlowable$1$observer$1`)
            }
        }
    }
}
