/*
 * Packs several unrelated callbacks into one Function1: the integer kind picks a branch, and first
 * and second hold the values that branch captured, cast back to their expected types at call time.
 * Branches 9 and 28 apply a freshly loaded page of highlight sales or watch-list apps to their
 * view models, rebuild the displayed list and post a delayed scroll or highlight for entries
 * selected before the load. Branches 11, 14 and 20 report errors, stopping traces or restoring
 * state; 17 and 19 update the login name and the selected country; 21 checks a count before
 * passing a captured value on. Any kind not listed falls to the last branch, which logs removal of
 * an app from the watch list.
 */
package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import android.app.Application
import android.app.NotificationManager
import android.os.Handler
import android.os.Looper
import api.results.GetActiveSalesResult
import api.results.GetWatchListResult
import api.results.WatchListResult
import app.watchlist.WatchListItem
import app.highlights.callbacks.PremiumValidationCallback
import app.watchlist.model.WatchListApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel
import net.torlatra.appsales.ui.settings.SettingsActivity
import net.torlatra.appsales.ui.settings.SettingsViewModel
import util.trace.TraceUtils

/**
 * Function whose behaviour is selected by [kind]; the captured values are held in [first] and [second].
 */
class InsertLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Takes the captured values in another order; here first must be a String or null.
     */
    constructor(second: Any?, kind: Int, first: String?) : this(kind, first, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Each branch casts first, second and arg to the types it expects, so a kind paired with
        // the wrong captures throws ClassCastException; branches run only for their side effects
        // and return Unit, except 21.
        return when (kind) {
            // Applies one page of active sales: the wrapped list gets ads inserted, the view
            // model's grouping map is replaced, and the loading flags, list and view state are
            // updated before any selection is restored.
            9 -> {
                val highlightsViewModel = first as HighlightsViewModel
                val selectedIds = second as List<*>?
                val activeSalesResult = arg as GetActiveSalesResult
                // This map belongs to the view model and is changed in place: cleared here, then
                // refilled from the result, so readers between these steps see it empty.
                val groupedSales = highlightsViewModel.childrenByParent
                val repository = highlightsViewModel.repository
                groupedSales.clear()
                val listWrapApps = AppListViewModel.wrapApps(activeSalesResult.activeSales)
                // The returned ad status is logged later as its ordinal in the sale_list_loaded
                // event.
                val adStatus = highlightsViewModel.insertAds(listWrapApps)
                val endReached = activeSalesResult.endReached
                // The trailing Item built with -1 is added only while more pages may
                // follow. An empty list gets no trailing item.
                if (!endReached && !listWrapApps.isEmpty()) {
                    listWrapApps.add(Item(-1, 0L, null, null, -1L, false, false))
                }
                highlightsViewModel.firstPageLoading = false
                highlightsViewModel.loading.setValue(false)
                highlightsViewModel.setup()
                highlightsViewModel.endReached = endReached
                groupedSales.putAll(activeSalesResult.groupedSales)
                highlightsViewModel.lastSelectedId = activeSalesResult.lastId
                highlightsViewModel.appItems.setValue(listWrapApps)
                // An empty page that is not the end yields LOADING, and onRefresh below asks for
                // the next page; an empty final page yields EMPTY.
                highlightsViewModel.viewState.setValue(
                    if (!listWrapApps.isEmpty()) LoadState.LOADED else if (endReached) LoadState.EMPTY else LoadState.LOADING
                )
                // Example: selected ids [5, 7], with 5 found as a sale row (viewType 0) at index 3
                // and 7 absent, give positions [3, -1], then scroll positions [3]; because 1 < 2
                // the header positions of groups holding 5 or 7 are appended.
                if (selectedIds != null && !selectedIds.isEmpty()) {
                    // Positions in the new list of the sales with the selected ids
                    val positions = ArrayList<Int>(selectedIds.size)
                    for (selectedId in selectedIds) {
                        val id = (selectedId as Number).toLong()
                        var position = -1
                        for (i in 0 until listWrapApps.size) {
                            val item = listWrapApps[i]
                            if (item.id == id && item.viewType == 0) {
                                position = i
                                break
                            }
                        }
                        positions.add(position)
                    }
                    val validPositions = ArrayList<Any?>()
                    for (position in positions) {
                        if (position >= 0) {
                            validPositions.add(position)
                        }
                    }
                    val scrollPositions = validPositions.map { it as Int }.toMutableList()
                    if (scrollPositions.size < selectedIds.size) {
                        // Fall back to the headers of the groups that contain the selected sales
                        val groupIds = HashSet<Long>()
                        for (selectedId in selectedIds) {
                            val id = (selectedId as Number).toLong()
                            val groupCount = groupedSales.size()
                            for (i in 0 until groupCount) {
                                val groupId = groupedSales.keyAt(i)
                                val sales = groupedSales.valueAt(i) as ArrayList<*>
                                var salePosition = -1
                                for (j in 0 until sales.size) {
                                    if ((sales[j] as ActiveSale).id == id) {
                                        salePosition = j
                                        break
                                    }
                                }
                                if (salePosition != -1) {
                                    groupIds.add(groupId)
                                }
                            }
                        }
                        val groupPositions = ArrayList<Any?>(groupIds.size)
                        for (groupId in groupIds) {
                            val id = (groupId as Number).toLong()
                            var position = -1
                            for (i in 0 until listWrapApps.size) {
                                val item = listWrapApps[i]
                                if (item.id == id && item.viewType == 1) {
                                    position = i
                                    break
                                }
                            }
                            groupPositions.add(position)
                        }
                        scrollPositions.addAll(groupPositions.map { it as Int })
                    }
                    if (!scrollPositions.isEmpty()) {
                        // Posted 250 ms later on the main thread, after appItems already holds the
                        // new list.
                        Handler(Looper.getMainLooper()).postDelayed({ highlightsViewModel.appSwitch.setValue(scrollPositions) }, 250L)
                    }
                }
                // An empty page that is not the end triggers the load of the next page.
                if (listWrapApps.isEmpty() && !endReached) {
                    highlightsViewModel.onRefresh()
                }
                // With a csid the FCM token is refreshed only when the stored
                // client_update_required flag is true; without one a new token is requested and
                // handled by HomeCallbacks kind 1.
                if (repository.csid != null) {
                    if (repository.sharedPrefs.prefs.getBoolean("client_update_required", false)) {
                        highlightsViewModel.refreshFcmToken()
                    }
                } else {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(HomeCallbacks<String>(highlightsViewModel, 1))
                }
                if (repository.premiumState.value as Boolean && repository.csid != null) {
                    // A missing timestamp reads as -1, which makes hoursSince very large, so the
                    // check runs; integer division truncates, so 23.9 hours counts as 23 and the
                    // check waits.
                    val timestamp = repository.sharedPrefs.prefs.getLong("lpv_timestamp", -1L)
                    val hoursSince = (System.currentTimeMillis() - timestamp) / 3600000L
                    if (hoursSince >= 24L) {
                        val apiService = repository.endpointApi
                        val searchSessionId = repository.csid
                        // The premium status request runs on the io scheduler; the answer is
                        // mapped (mapGetPremiumStatusResponse), stored by the repository and
                        // delivered on the main thread.
                        val single = io.reactivex.Single.fromCallable { apiService.client.GetPremiumStatusRequest(searchSessionId).execute() }
                            .map { response -> DispatchingFunctionReference(11).invoke(response) as PremiumStatus }
                            .doOnSuccess { status -> ActionDispatcher(repository, 0).invoke(status) }
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        // Success goes to ResultHandler kind 5; failure goes to
                        // PremiumValidationCallback, which is given the hours counted above.
                        val observer = single.subscribe(
                            { status -> ResultHandler(highlightsViewModel, 5).invoke(status) },
                            { error -> PremiumValidationCallback(hoursSince, highlightsViewModel).accept(error) }
                        )
                        // Kept in the view model's disposables so the subscription can be disposed
                        // together with them.
                        highlightsViewModel.disposables.add(observer)
                    }
                }
                val systemService = highlightsViewModel.getApplication<Application>().getSystemService("notification")
                val notificationManager = systemService as NotificationManager
                // Removes the shown notifications with ids 1 and 3 once the highlights list has
                // loaded.
                notificationManager.cancel(1)
                notificationManager.cancel(3)
                // The fetched remote config result is handled by HomeCallbacks kind 0.
                highlightsViewModel.remoteConfig.fetchAndActivate().addOnCompleteListener(HomeCallbacks<Boolean>(highlightsViewModel, 0))
                val analytics = highlightsViewModel.analytics
                // item_count counts the raw sales, not the wrapped list, which may also hold ads
                // and the trailing item.
                val itemCount = activeSalesResult.activeSales.size
                val params = android.os.Bundle()
                params.putString("type", "highlights")
                params.putLong("ad_status", adStatus.ordinal.toLong())
                params.putLong("item_count", itemCount.toLong())
                analytics.logEvent("sale_list_loaded", params)
                Unit
            }
            11 -> {
                // Failure path of premium purchase validation: shows a generic error, logs it,
                // stops the trace as unsuccessful and clears the validating flag.
                val purchaseViewModel = first as PurchaseViewModel
                val trace = second as Trace
                val error = arg as Throwable
                purchaseViewModel.showError(R.string.error_code_unknown, error)
                AnalyticsLogger.logAppError(purchaseViewModel.analytics, "validatePremiumPurchase", error.message)
                TraceUtils.stopTrace(trace, false)
                purchaseViewModel.validating = false
                Unit
            }
            14 -> {
                // Failure path of the FCM client update: logs the error message and stops the
                // trace as unsuccessful.
                val myFirebaseMessagingService = first as MyFirebaseMessagingService
                val trace = second as Trace
                val error = arg as Throwable
                AnalyticsLogger.logAppError(myFirebaseMessagingService.firebaseAnalytics, "updateClientFcm", error.message)
                TraceUtils.stopTrace(trace, false)
                Unit
            }
            17 -> {
                // arg is ignored; the captured login name is stored and the watch-list timestamp
                // is cleared.
                val repository = second as app.sales2.SalesRepository
                val loginName = first as String
                repository.setLoginName(loginName)
                repository.clearWatchListTimestamp()
                Unit
            }
            19 -> {
                val currentCurrency = first as String
                val settingsActivity = second as SettingsActivity
                val currency = arg as String
                // Choosing the currency already in use does nothing, so no token refresh or user
                // property update happens.
                if (currency != currentCurrency) {
                    val settingsViewModel = settingsActivity.viewModel
                    settingsViewModel.setSelectedCountry(currency)
                    // The server copy of the client's settings carries the country.
                    settingsViewModel.refreshFcmToken()
                    settingsActivity.firebaseAnalytics.setUserProperty("currency", currency)
                }
                Unit
            }
            20 -> {
                // Rolls back a failed country change: shows an error, restores the previous
                // currency and hides the progress indicator.
                val settingsViewModel = second as SettingsViewModel
                val previousCurrency = first as String
                val error = arg as Throwable
                settingsViewModel.showError(R.string.error_code_unknown, error)
                settingsViewModel.setSelectedCountry(previousCurrency)
                settingsViewModel.progress.setValue(false)
                Unit
            }
            21 -> {
                val settingsViewModel = first as SettingsViewModel
                val next = second
                val count = arg as Int
                // Zero dismissed apps throws, which ends the chain with
                // NoRenreNiaFoundException instead of continuing with next.
                if (count == 0) {
                    throw SettingsViewModel.NoRenreNiaFoundException()
                }
                // Example: a count of 300 shows progress and returns next, 10 returns next without
                // progress; postValue lets this run off the main thread.
                if (count >= 250) {
                    settingsViewModel.progress.postValue(true)
                }
                next
            }
            28 -> {
                // Applies one page of watch-list apps, the counterpart of branch 9 for the watch
                // list.
                val watchlistViewModel = first as WatchListViewModel
                val repository = watchlistViewModel.repository
                val selectedPackages = second as List<*>?
                val watchListResult = arg as GetWatchListResult
                val items = ArrayList<WatchListItem>()
                val watchlistApps = watchListResult.watchlistApps
                val endReached = watchListResult.endReached
                var lastPriceChange = -1
                for (app in watchlistApps) {
                    val watchListApp = app as WatchListApp
                    // A header starts every group of apps with the same price change
                    if (lastPriceChange == -1 || lastPriceChange != watchListApp.priceChange) {
                        items.add(WatchListItem(WatchListViewModel.mapActionCode(watchListApp.priceChange), null))
                    }
                    items.add(WatchListItem(0, watchListApp))
                    lastPriceChange = watchListApp.priceChange
                }
                // As in branch 9, the trailing item of type -1 is added only while more pages may
                // follow and the list is not empty.
                if (!endReached && !items.isEmpty()) {
                    items.add(WatchListItem(-1, null))
                }
                watchlistViewModel.loadStarted = false
                val uiState = watchlistViewModel.state
                watchlistViewModel.items.setValue(items)
                watchlistViewModel.showEmptyState = endReached
                watchlistViewModel.pendingId = watchListResult.priceChangeTimestamp
                watchlistViewModel.retryCount = 0
                // Unlike branch 9, an empty page that is not the end shows LOADED rather than
                // LOADING.
                if (items.isEmpty() && endReached) {
                    uiState.setValue(WatchListViewModel.LoadState.EMPTY)
                } else {
                    uiState.setValue(WatchListViewModel.LoadState.LOADED)
                }
                // Selected package names are matched only against app items (type 0); unmatched
                // names are dropped, and the highlight is posted 250 ms later only when at least
                // one matched.
                if (selectedPackages != null && !selectedPackages.isEmpty()) {
                    // Positions in the new list of the apps with the selected package names
                    val positions = ArrayList<Int>(selectedPackages.size)
                    for (selectedPackage in selectedPackages) {
                        val packageName = selectedPackage as String
                        var position = -1
                        for (i in 0 until items.size) {
                            val watchListItem = items[i]
                            if (watchListItem.type == 0) {
                                val watchListApp = watchListItem.watchlistApp
                                if ((watchListApp?.packageName) == packageName) {
                                    position = i
                                    break
                                }
                            }
                        }
                        positions.add(position)
                    }
                    val validPositions = ArrayList<Any?>()
                    for (position in positions) {
                        if (position >= 0) {
                            validPositions.add(position)
                        }
                    }
                    if (!validPositions.isEmpty()) {
                        Handler(Looper.getMainLooper()).postDelayed({ watchlistViewModel.highlightItems(validPositions.map { it as Int }) }, 250L)
                    }
                }
                val systemService = watchlistViewModel.getApplication<Application>().getSystemService("notification")
                (systemService as NotificationManager).cancel(2)
                // The repository still counts the user as logged in but the server result does
                // not, so the login name is cleared and the user is told the account data was
                // deleted; the event is logged only when analytics is present.
                if (repository.loginState.value as Boolean && !watchListResult.isLoggedIn) {
                    repository.setLoginName(null)
                    watchlistViewModel.postError(R.string.toast_signed_out_session_expired_acc_data_deleted)
                    val analytics = watchlistViewModel.analytics
                    if (analytics != null) {
                        analytics.logEvent("delete_account_data_outside_app", null)
                    }
                }
                Unit
            }
            else -> {
                // Runs after an app is removed from the watch list: logs the removal with its
                // package name and sets watchlist_count to the app count in the result.
                val watchlistViewModel = first as WatchListViewModel
                val watchListApp = second as WatchListApp
                val appInfo = arg as WatchListResult
                val analytics = watchlistViewModel.analytics
                val packageName = watchListApp.packageName
                val params = android.os.Bundle()
                params.putString("packagename", packageName)
                params.putString("source", "watchlist")
                analytics.logEvent("app_remove_from_watchlist", params)
                val watchlistAnalytics = watchlistViewModel.analytics
                val watchCount = appInfo.appCount
                val watchCountText = watchCount.toString()
                watchlistAnalytics.setUserProperty("watchlist_count", watchCountText)
                Unit
            }
        }
    }
}
