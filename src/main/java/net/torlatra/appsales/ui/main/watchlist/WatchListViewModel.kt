/*
 * Holds the watchlist screen's state: the rows shown, the load state, a one-shot list of row
 * positions to highlight, and an undo stack of removed apps. loadWatchlist fetches the first page
 * on an IO thread and hands the result back on the main thread to onWatchlistLoaded, while
 * handleWatchList appends later pages and inserts a header row whenever the price change group
 * changes. Removal takes the row out of the list before the server call, and undo sends every
 * stacked package name back in one request. Login state changes seen through repositoryObserver
 * trigger a fresh load.
 */
package net.torlatra.appsales.ui.main.watchlist

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import androidx.lifecycle.Observer
import app.viewmodel.SalesViewModel
import app.sales2.SalesRepository
import app.repo.PackageNamesRequest
import app.repo.UnitResponseMapper
import app.watchlist.LoadNextWatchlistFunction
import app.watchlist.WatchListItem
import api.results.GetWatchListResult
import api.results.WatchListResult
import app.util2.NonNullMutableLiveData
import event.SingleEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AnalyticsLogger
import unnamed.WatchListHandler
import util.trace.TraceUtils
import net.torlatra.appsales.R
import java.util.concurrent.TimeUnit

class WatchListViewModel(application: Application, repository: SalesRepository, firebaseAnalytics: FirebaseAnalytics) :
    SalesViewModel(application, repository, firebaseAnalytics) {
    // Reloads when the login state flips, never while unset or LOADING (MultiObserver kind 4)
    var repositoryObserver = Observer<Boolean> { loggedIn ->
        if (lastResult != loggedIn) {
            // Stored before any reload, so a repeated emission of the same value does nothing.
            lastResult = loggedIn
            val state = state.value
            // A null state means no load has run yet, so the first emission only records the
            // value.
            if (state != null && state != LoadState.LOADING) loadWatchlist(null)
        }
    }

    /* Loading state */
    enum class LoadState { LOADING, LOADED, EMPTY, ERROR }

    val state = MutableLiveData<LoadState>()
    /**
     * Callers mutate this list in place and then assign it back so observers are notified.
     */
    val items = NonNullMutableLiveData(ArrayList<WatchListItem>())
    /**
     * Carries row positions to highlight, not category ids.
     */
    val pendingCategories = SingleEvent<List<Int>>()

    /* "Load" flags */
    var loadStarted = false
    /**
     * Cleared whenever handleWatchList appends a page.
     */
    var pendingLoad = false

    /* Whether an emptied list switches to the empty state */
    var showEmptyState = false

    var lastResult: Boolean? = null

    /**
     * Incremented once for each page handled by handleWatchList.
     */
    var retryCount = 0

    /* Undo */
    var pendingId = -1L
    /**
     * Each entry pairs the row's former position with the removed item.
     */
    val undoStack = ArrayList<Pair<Int, WatchListItem>>()

    fun loadWatchlist(pendingCategories: List<String>?) {

        /* Early return */
        if (loadStarted || loading.value == true) {
            // Prevents overlapping loads when one is already started or the inherited loading flag
            // is set.
            return
        }

        /* Preparation for load */
        loadStarted = true
        // Old rows are dropped before the LOADING state is published, so the list never shows
        // stale rows under the spinner.
        items.value = ArrayList()
        state.value = LoadState.LOADING

        /* Trace */
        val loadTrace = FirebasePerformance.getInstance().newTrace("load_watchlist")

        /* The request is delayed until this timer completes */
        val delay = Completable.timer(0, TimeUnit.MILLISECONDS)
        // Requests the first page.
        val watchList = repository.fetchWatchList(0, -1L)
        // The trace starts only when the request is actually subscribed, after the delay, and
        // stops with a success or failure flag.
        val subscribed = watchList.doOnSubscribe { loadTrace.start() }
        val succeeded = subscribed.doOnSuccess { TraceUtils.stopTrace(loadTrace, true) }
        val failed = succeeded.doOnError { TraceUtils.stopTrace(loadTrace, false) }
        // The zero-millisecond timer still defers subscription through the timer's scheduler
        // before the IO work starts.
        val delayed = failed.delaySubscription(delay).subscribeOn(Schedulers.io())
        val mainThread = AndroidSchedulers.mainThread()
        val single = delayed.observeOn(mainThread)
        // Errors go to WatchListHandler with code 1.
        val observer = single.subscribe({ onWatchlistLoaded(pendingCategories, it) }, { WatchListHandler(this, 1).invoke(it) })
        disposables.add(observer)
    }

    fun removeAppFromWatchlist(position: Int) {

        /* Retrieve item */
        val target = items.value.getOrNull(position) ?: return
        // Header and footer rows have no app, so removal ignores them.
        val targetApp = target.watchlistApp ?: return

        /* Remove from display */
        removeByPackage(targetApp.packageName)

        /* Add to undo stack */
        if (undoStack.size > 25) {
            undoStack.clear()
        }
        undoStack.add(Pair(position, target))

        // The plural count is the stack size, so after three removals the snackbar reports 3 apps.
        snackbarMessage.value = getApplication<Application>().resources
                .getQuantityString(R.plurals.snackbar_watchlist_app_removed, undoStack.size, undoStack.size)

        val removal = repository.removeAppFromWatchList(targetApp.packageName)
                .subscribeOn(Schedulers.io())
        val mainThread = AndroidSchedulers.mainThread()
        val single = removal.observeOn(mainThread)
        val observer = single.subscribe(
                { onAppRemoved(targetApp.packageName, it) },
                { WatchListHandler(this, 4).invoke(it) }
        )
        disposables.add(observer)
    }

    override fun undo() {
        if (undoStack.isNotEmpty()) {
            val packages = ArrayList<String>()
            // Rows without an app or package name are skipped, and every app in the stack is
            // restored in one request.
            undoStack.forEach { it.second.watchlistApp?.packageName?.let { packageName -> packages.add(packageName) } }

            val service = repository.endpointApi
            val userToken = repository.csid
            val request = PackageNamesRequest(userToken, service, packages)
            // The raw response is mapped by UnitResponseMapper(2) before being passed to
            // WatchListHandler as a WatchListResult.
            val response = Single.create(request).map(UnitResponseMapper(2))
                    .subscribeOn(Schedulers.io())
            val mainThread = AndroidSchedulers.mainThread()
            val single = response.observeOn(mainThread)
            val observer = single.subscribe(
                    { WatchListHandler(this, 0).invoke(it as WatchListResult) },
                    { WatchListHandler(this, 6).invoke(it) }
            )
            disposables.add(observer)

            analytics.logEvent("snackbar_undo_watchlist_app", null)
        }

    }

    /* First page loaded: rows and state (WatchListHandler case 5), then the flash of the apps a notification named */
    fun onWatchlistLoaded(highlightNames: List<String>?, result: GetWatchListResult) {
        WatchListHandler(this, 5).invoke(result)
        if (!highlightNames.isNullOrEmpty()) {
            val rows = items.value
            // Only type 0 rows are matched, and names with no row give -1, which is then dropped.
            // For example, names [a, b] with b absent give one position.
            val positions = highlightNames.map { packageName ->
                rows.indexOfFirst { it.type == 0 && it.watchlistApp?.packageName == packageName }
            }.filter { it >= 0 }
            if (positions.isNotEmpty()) {
                // The 250 ms delay lets the list render the new rows before the highlight fires.
                Handler(Looper.getMainLooper()).postDelayed({ highlightItems(positions) }, 250L)
            }
        }
        val notificationManager = getApplication<Application>().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Dismisses notification id 2 on every successful first load.
        notificationManager.cancel(2)
    }

    fun highlightItems(positions: List<Int>) {
        pendingCategories.value = positions
    }

    fun loadNextWatchlistApps() = LoadNextWatchlistFunction(this).invoke()

    fun refresh() = loadWatchlist(null)

    /* Next page: appended after the rows, a header wherever the price change group changes */
    fun handleWatchList(result: GetWatchListResult) {
        val items = items.value
        pendingLoad = false
        // A trailing type -1 row is the "more to load" footer, and it is dropped so the new rows
        // follow the last app.
        if (items.isNotEmpty() && items[items.size - 1].type == -1) {
            items.removeAt(items.size - 1)
        }
        // -1 forces a header before the first app when the list is empty.
        var lastPriceChange = items.lastOrNull()?.watchlistApp?.priceChange ?: -1
        for (watchlistApp in result.watchlistApps) {
            // Price changes [1, 1, 2] yield header 11, app, app, header 12, app.
            if (lastPriceChange == -1 || lastPriceChange != watchlistApp.priceChange) {
                items.add(WatchListItem(mapActionCode(watchlistApp.priceChange), null))
            }
            // Apps with price change 0 get row type 1, and all others get type 0.
            items.add(WatchListItem(if (watchlistApp.priceChange == 0) 1 else 0, watchlistApp))
            lastPriceChange = watchlistApp.priceChange
        }
        if (!result.endReached) {
            // The footer is re-added only while more pages remain.
            items.add(WatchListItem(-1, null))
        }
        // The empty state can only appear once the final page has been reached.
        showEmptyState = result.endReached
        this.items.value = items
        retryCount += 1
    }

    fun onAppRemoved(packageName: String, result: WatchListResult) {
        val params = android.os.Bundle()
        params.putString("packagename", packageName)
        params.putString("source", "watchlist")
        analytics.logEvent("app_remove_from_watchlist", params)
        analytics.setUserProperty("watchlist_count", result.appCount.toString())
    }

    fun removeByPackage(packageName: String) {
        val items = items.value
        /* Types 0 and 1 are app rows, 10 to 12 are category headers */
        val match = items.withIndex().firstOrNull {
            (it.value.type == 0 || it.value.type == 1)
                    && it.value.watchlistApp?.packageName == packageName
        }?.index ?: -1

        if (match == -1) {
            return
        }

        val target = items[match]
        // The preceding row is its group's header when it is not an app row.
        val header = items[match - 1]
        if (header.type != 0 && header.type != 1) {
            // The header goes only when this app was the last in its group, meaning the next row
            // is another header or the app is the final row. For example, removing B from [H10, A,
            // H11, B] also removes H11.
            if ((items.size > match + 1 && listOf(10, 11, 12).contains(items[match + 1].type))
                    || match == items.size - 1) {
                items.remove(header)
            }
        }

        items.remove(target)

        this.items.value = items
        // EMPTY is set only when no further pages exist.
        if (items.isEmpty() && showEmptyState) {
            state.value = LoadState.EMPTY
        }
    }

    override fun clearUndoState() {
        undoStack.clear()
    }

    init {
        // observeForever has no lifecycle owner, so onCleared must remove the observer.
        repository.loginState.observeForever(repositoryObserver)
    }

    override fun onCleared() {
        repository.loginState.removeObserver(repositoryObserver)
        super.onCleared()
    }

    companion object {
        /* Mapping code: action code to category header type */
        @JvmStatic
        fun mapActionCode(entryAction: Int): Int =
            when (entryAction) {
                // Action codes 1 and 2 map to headers 11 and 12, and any other code, including 0,
                // maps to 10.
                1 -> 11
                2 -> 12
                else -> 10
            }
    }
}
