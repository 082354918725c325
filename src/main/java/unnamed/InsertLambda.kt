package unnamed

import android.app.Application
import android.app.NotificationManager
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.arch.core.util.Function
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao_Impl
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import net.torlatra.appsales.ui.settings.SettingsActivity
import net.torlatra.appsales.ui.settings.SettingsViewModel
import kotlin.collections.CollectionsKt
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

/**
 * Function whose behaviour is selected by [kind]; the captured values are held in [first] and [second].
 */
class InsertLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Argument order differs from the primary constructor: second comes first, then kind, then
     * first.
     */
    constructor(second: Any?, kind: Int, first: String?) : this(kind, first, second)

    /**
     * Each kind casts first, second and arg to fixed types, so a value of the wrong type throws
     * ClassCastException. Most branches return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Any kind not listed below, negative ones included, falls through to the watch-list
        // removal branch.
        return when (kind) {
            0 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.h(
                first as String,
                second as Array<Any?>,
                arg as SupportSQLiteDatabase
            )
            // This and the other insert branches write the captured entity through its dao on the
            // connection passed as arg.
            1 -> {
                val roomDaoProvider = first as RoomDaoProvider
                val entity = second as CategorySaleNotificationEntity
                val connection = arg as SQLiteConnection
                roomDaoProvider.dao.insert(connection, entity)
                Unit
            }
            2 -> DependencyDao_Impl.c(first as DependencyDao_Impl, second as Dependency, arg as SQLiteConnection)
            3 -> {
                val blacklistDao = first as BlacklistDao
                val entries = second as ArrayList<*>
                val connection = arg as SQLiteConnection
                blacklistDao.dao.insert(connection, entries)
                Unit
            }
            4 -> {
                val blacklistDao = first as BlacklistDao
                val entry = second as BlacklistEntry
                val connection = arg as SQLiteConnection
                blacklistDao.dao.insert(connection, entry)
                Unit
            }
            5 -> {
                val dismissedAppRepository = first as DismissedAppRepository
                val apps = second as List<*>
                val connection = arg as SQLiteConnection
                dismissedAppRepository.rowMapper.insert(connection, apps)
                Unit
            }
            6 -> {
                val dismissedAppRepository = first as DismissedAppRepository
                val app = second as DismissedApp
                val connection = arg as SQLiteConnection
                dismissedAppRepository.rowMapper.insert(connection, app)
                Unit
            }
            7 -> EmbeddingCompat.a(
                first as EmbeddingInterfaceCompat.EmbeddingCallbackInterface,
                second as EmbeddingCompat,
                arg as List<*>
            )
            8 -> {
                val handlerHolder = first as HandlerHolder
                val task = second as PendingTask
                // Removes every pending post of this task from the handler.
                handlerHolder.handler.removeCallbacks(task)
                Unit
            }
            // Applies a loaded page of highlights: it rebuilds the list, restores the scroll
            // position of selected sales and logs the load.
            9 -> {
                val highlightsViewModel = first as HighlightsViewModel
                val selectedIds = second as List<*>?
                val activeSalesResult = arg as ActiveSalesResult
                val groupedSales = highlightsViewModel.groupedSales
                val repository = highlightsViewModel.repository
                // Groups from an earlier load are dropped before the new page's groups are added,
                // so stale groups cannot match selected ids.
                groupedSales.clear()
                val listWrapApps = AppListViewModel.wrapApps(activeSalesResult.activeSales)
                val adStatus = highlightsViewModel.resolveAdStatus(listWrapApps)
                val endReached = activeSalesResult.endReached
                // The trailing AppListItem built with -1 is added only while more pages may
                // follow. An empty list gets no trailing item.
                if (!endReached && !listWrapApps.isEmpty()) {
                    listWrapApps.add(AppListItem(-1, 0L, null, null, 0L, false, 126))
                }
                highlightsViewModel.loading = false
                highlightsViewModel.endReached = endReached
                groupedSales.putAll(activeSalesResult.groupedSales)
                highlightsViewModel.lastId = activeSalesResult.lastId
                highlightsViewModel.highlights.setValue(listWrapApps)
                // A non-empty list gives LOADED. An empty list gives EMPTY at the end, and LOADING
                // while more may come.
                highlightsViewModel.loadState.setValue(
                    if (!listWrapApps.isEmpty()) LoadState.LOADED else if (endReached) LoadState.EMPTY else LoadState.LOADING
                )
                if (selectedIds != null && !selectedIds.isEmpty()) {
                    // Positions in the new list of the sales with the selected ids
                    val positions = ArrayList<Int>(selectedIds.size)
                    // Each selected id maps to the first type-0 item with that id. Ids that are
                    // not found give -1, and that entry is dropped below.
                    for (selectedId in selectedIds) {
                        val id = (selectedId as Number).toLong()
                        var position = -1
                        for (i in 0 until listWrapApps.size) {
                            val item = listWrapApps[i] as AppListItem
                            if (item.id == id && item.type == 0) {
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
                    val scrollPositions = CollectionsKt.g(validPositions).toMutableList()
                    // Runs when some selected id has no item of its own. Header positions (type 1)
                    // are then added for every group holding any selected id. Example: 3 ids, 2
                    // found, so 2 item positions plus the headers of their groups.
                    if (scrollPositions.size < selectedIds.size) {
                        // Fall back to the headers of the groups that contain the selected sales
                        val groupIds = HashSet<Long>()
                        for (selectedId in selectedIds) {
                            val id = (selectedId as Number).toLong()
                            // Each group is scanned in full for every id, so the cost grows with
                            // ids times grouped sales.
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
                                val item = listWrapApps[i] as AppListItem
                                if (item.id == id && item.type == 1) {
                                    position = i
                                    break
                                }
                            }
                            groupPositions.add(position)
                        }
                        scrollPositions.addAll(CollectionsKt.g(groupPositions))
                    }
                    if (!scrollPositions.isEmpty()) {
                        // Scrolling is posted to the main looper 250 ms later, and only when at
                        // least one position was found.
                        Handler(Looper.getMainLooper()).postDelayed(RunnableLambda(13, highlightsViewModel, scrollPositions), 250L)
                    }
                }
                // An empty page that is not the end clears the highlights.
                if (listWrapApps.isEmpty() && !endReached) {
                    highlightsViewModel.clearHighlights()
                }
                // With a session id, the token callback runs only when "client_update_required" is
                // set. Without one, it always runs.
                if (repository.csid != null) {
                    if ((repository.sharedPrefs.store.preferences as SharedPreferences).getBoolean("client_update_required", false)) {
                        FirebaseMessaging.c().e().b(ForwardingCallback(highlightsViewModel, 7))
                    }
                } else {
                    FirebaseMessaging.c().e().b(HomeCallbacks(highlightsViewModel, 1))
                }
                if (repository.premiumState.value as Boolean && repository.csid != null) {
                    // A missing timestamp reads as -1, which makes hoursSince very large, so the
                    // request is sent. The division truncates: 23.9 hours gives 23 and skips,
                    // while 30 hours gives 30 and sends.
                    val timestamp = (repository.sharedPrefs.store.preferences as SharedPreferences).getLong("lpv_timestamp", -1L)
                    val hoursSince = (System.currentTimeMillis() - timestamp) / 3600000L
                    if (hoursSince >= 24L) {
                        val apiService = repository.getApiService()
                        val searchSessionId = repository.csid
                        val request = ApiRequestCallable(searchSessionId, apiService, 0)
                        val source = CallableSingle(request, 2)
                        val resultMapper = ResultMapper(11)
                        val mapFunction = FunctionAdapter(resultMapper, 6)
                        val mapped = MappedSingle(source, mapFunction, 1)
                        val repositoryCallback = RepositoryCallback(repository, 0)
                        val consumer = ConsumerAdapter(repositoryCallback, 14)
                        val single = PeekingSingle(mapped, consumer, 2).subscribeOn(SchedulerProvider.io)
                        val scheduler = MainThreadScheduler.get()
                        val highlightsCallback = HighlightsCallback(highlightsViewModel, 5)
                        val resultHandler = ConsumerLambda(highlightsCallback, 7)
                        val priceViewedCallback = PriceViewedCallback(3, hoursSince, highlightsViewModel)
                        val hoursHandler = ConsumerLambda(priceViewedCallback, 8)
                        val observer = CallbackObserver(2, resultHandler, hoursHandler)
                        // A NullPointerException from subscribe propagates unchanged. Any other
                        // throwable is wrapped with "subscribeActual failed".
                        try {
                            single.subscribe(ObserveOnObserver(observer, scheduler))
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            throw RxErrors.subscribeFailure(e, "subscribeActual failed", e)
                        }
                        // The observer is kept in disposables together with the view model's other
                        // subscriptions.
                        highlightsViewModel.disposables.add(observer)
                    }
                }
                val systemService = highlightsViewModel.getApplication<Application>().getSystemService("notification")
                val notificationManager = systemService as NotificationManager
                // Notifications 1 and 3 are cancelled on every highlights load.
                notificationManager.cancel(1)
                notificationManager.cancel(3)
                highlightsViewModel.trackingScheduler.get().b(HomeCallbacks(highlightsViewModel, 0))
                val analytics = highlightsViewModel.analytics
                // This is the count of sales received, taken before the trailing item was
                // appended.
                val itemCount = activeSalesResult.activeSales.size
                val params = AnalyticsParams.newParametersBuilder(analytics).bundle
                params.putString("type", "highlights")
                // The enum ordinal is logged, so reordering the enum changes the logged values.
                params.putLong("ad_status", adStatus.ordinal.toLong())
                params.putLong("item_count", itemCount.toLong())
                analytics.a(params, "sale_list_loaded")
                Unit
            }
            10 -> {
                val storageRowHolder = first as StorageRowHolder
                val row = second as StorageRow
                val connection = arg as SQLiteConnection
                storageRowHolder.dao.insert(connection, row)
                Unit
            }
            // Handles a failed premium validation: show the error, log it, stop the trace with
            // false and clear the validating flag.
            11 -> {
                val purchaseViewModel = first as PurchaseViewModel
                val trace = second as Trace
                val error = arg as Throwable
                purchaseViewModel.showError(R.string.error_code_unknown, error)
                AnalyticsLogger.logAppError(purchaseViewModel.analytics, "validatePremiumPurchase", error.message)
                util.trace.TraceUtils.stopTrace(trace, false)
                purchaseViewModel.validating = false
                Unit
            }
            12 -> {
                val serializer = first as Serializer
                val serializer2 = second as Serializer
                val builder = arg as DescriptorBuilder
                // Elements are added in this order: "key", then "value".
                DescriptorBuilder.element(builder, "key", serializer.descriptor)
                DescriptorBuilder.element(builder, "value", serializer2.descriptor)
                Unit
            }
            13 -> {
                val lockHolder = first as LockHolder
                val lockKeyHolder = second as LockKeyHolder
                // Unlocks with the key held by the captured key holder.
                lockHolder.unlock(lockKeyHolder.key)
                Unit
            }
            14 -> {
                val myFirebaseMessagingService = first as MyFirebaseMessagingService
                val trace = second as Trace
                val error = arg as Throwable
                AnalyticsLogger.logAppError(myFirebaseMessagingService.getFirebaseAnalytics(), "updateClientFcm", error.message)
                TraceUtil.stopTrace(trace, false)
                Unit
            }
            15 -> NavController.c(first as NavDestination, second as NavController, arg as NavOptionsBuilder)
            16 -> PreferenceDao_Impl.c(first as PreferenceDao_Impl, second as Preference, arg as SQLiteConnection)
            17 -> {
                val repository = second as app.sales2.SalesRepository
                val loginName = first as String
                // Setting the login name also clears the watch-list timestamp.
                repository.setLoginName(loginName)
                repository.clearWatchListTimestamp()
                Unit
            }
            18 -> `SequencesKt___SequencesKt$minus$1`.a(first as Ref.BooleanRef, second, arg)
            19 -> {
                val currentCurrency = first as String
                val settingsActivity = second as SettingsActivity
                val currency = arg as String
                // Selecting the current currency again does nothing, so no repository write, token
                // callback or analytics update happens.
                if (currency != currentCurrency) {
                    val settingsViewModel = settingsActivity.viewModel
                    settingsViewModel.setSelectedCountry(currency)
                    // The server copy of the client's settings carries the country.
                    settingsViewModel.refreshFcmToken()
                    settingsActivity.firebaseAnalytics.setUserProperty("currency", currency)
                }
                Unit
            }
            // On failure the selection reverts to the previous currency and the progress indicator
            // is hidden.
            20 -> {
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
                // Progress is shown only for 250 or more apps; 249 shows none. postValue is used
                // because the value can be set off the main thread.
                if (count >= 250) {
                    settingsViewModel.progress.postValue(true)
                }
                next
            }
            22 -> {
                val messageLiveData = first as MessageLiveData
                val observer = second as Observer<Any?>
                // The flag is cleared atomically, so each pending value reaches at most one
                // observer, once. Later calls while pending is false are dropped.
                if (messageLiveData.pending.compareAndSet(true, false)) {
                    observer.onChanged(arg)
                }
                Unit
            }
            23 -> SystemIdInfoDao_Impl.e(first as SystemIdInfoDao_Impl, second as SystemIdInfo, arg as SQLiteConnection)
            24 -> Transformations.b(first as MediatorLiveData<Any?>, second as Function1<Any?, Any?>, arg)
            25 -> Transformations.d(first as MediatorLiveData<Any?>, second as Ref.BooleanRef, arg)
            26 -> Transformations.c(first as MediatorLiveData<Any?>, second as Function<Any?, Any?>, arg)
            27 -> {
                val preferenceInsertHolder = first as PreferenceInsertHolder
                val entity = second as WatchListNotificationEntity
                val connection = arg as SQLiteConnection
                preferenceInsertHolder.dao.insert(connection, entity)
                Unit
            }
            // Applies a loaded watch-list page: it builds the list with headers, restores selected
            // apps and checks for an expired login.
            28 -> {
                val watchlistViewModel = first as WatchlistViewModel
                val repository = watchlistViewModel.repository
                val selectedPackages = second as List<*>?
                val watchListResult = arg as WatchListResult
                val items = ArrayList<Any?>()
                val watchlistApps = watchListResult.watchlistApps
                val endReached = watchListResult.endReached
                var lastPriceChange = -1
                for (app in watchlistApps) {
                    val watchListApp = app as WatchListApp
                    // A header starts every group of apps with the same price change
                    if (lastPriceChange == -1 || lastPriceChange != watchListApp.priceChange) {
                        items.add(WatchListItem(WatchlistViewModel.viewTypeFor(watchListApp.priceChange), null))
                    }
                    items.add(WatchListItem(0, watchListApp))
                    lastPriceChange = watchListApp.priceChange
                }
                // Type -1 marks the trailing item, which is added only when more pages may follow
                // and the list is not empty.
                if (!endReached && !items.isEmpty()) {
                    items.add(WatchListItem(-1, null))
                }
                watchlistViewModel.loadStarted = false
                val uiState = watchlistViewModel.uiState
                watchlistViewModel.items.setValue(items)
                watchlistViewModel.showEmptyState = endReached
                watchlistViewModel.undoId = watchListResult.priceChangeTimestamp
                watchlistViewModel.sortOrder = 0
                // Unlike highlights, an empty list that is not at the end gives LOADED, not a
                // loading state.
                if (items.isEmpty() && endReached) {
                    uiState.setValue(WatchlistLoadState.EMPTY)
                } else {
                    uiState.setValue(WatchlistLoadState.LOADED)
                }
                if (selectedPackages != null && !selectedPackages.isEmpty()) {
                    // Positions in the new list of the apps with the selected package names
                    val positions = ArrayList<Int>(selectedPackages.size)
                    // Package names are matched only against type-0 items. Names that are not
                    // found are dropped, and there is no header fallback here.
                    for (selectedPackage in selectedPackages) {
                        val packageName = selectedPackage as String
                        var position = -1
                        for (i in 0 until items.size) {
                            val watchListItem = items[i] as WatchListItem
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
                        // The scroll is posted with the same 250 ms delay on the main looper.
                        Handler(Looper.getMainLooper()).postDelayed(RunnableLambda(26, watchlistViewModel, validPositions), 250L)
                    }
                }
                val systemService = watchlistViewModel.getApplication<Application>().getSystemService("notification")
                (systemService as NotificationManager).cancel(2)
                // If the app thinks it is logged in but the result says not, local login data is
                // cleared and the user is told why.
                if (repository.loginState.value as Boolean && !watchListResult.isLoggedIn) {
                    repository.setLoginName(null)
                    watchlistViewModel.showToast(R.string.toast_signed_out_session_expired_acc_data_deleted)
                    val analytics = watchlistViewModel.analytics
                    if (analytics != null) {
                        analytics.a(null, "delete_account_data_outside_app")
                    }
                }
                Unit
            }
            else -> {
                // Logs the removal event, then updates the watchlist_count user property from the
                // returned watch count.
                val watchlistViewModel: BaseViewModel = first as WatchlistViewModel
                val watchListApp = second as WatchListApp
                val appInfo = arg as AppInfo
                val analytics = watchlistViewModel.analytics
                val packageName = watchListApp.packageName
                val params = ParametersBuilder().bundle
                params.putString("packagename", packageName)
                params.putString("source", "watchlist")
                analytics.a(params, "app_remove_from_watchlist")
                val watchlistAnalytics = watchlistViewModel.analytics
                val watchCount = appInfo.watchCount
                val watchCountText = watchCount.toString()
                watchlistAnalytics.a.l(null, "watchlist_count", watchCountText, false)
                Unit
            }
        }
    }
}
