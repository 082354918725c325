package net.torlatra.appsales.ui.main.watchlist

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import d5.SingleEvent
import app.consent.ResultHandler
import app.listeners.IndexedConsumer
import app.handlers.MultiObserver
import k3.Completable
import k5.SalesViewModel
import app.sales2.SalesRepository
import r3.SearchStateBinder
import app.repo.PackageNamesRequest
import app.repo.UnitResponseMapper
import app.watchlist.WatchListErrorHandler
import app.watchlist.WatchListItem
import w3.SingleDelayWithCompletable
import w3.SingleDoOnError
import w3.SingleDoOnSubscribe
import w3.SingleDoOnSuccess
import w3.SingleFromCallable
import w3.SingleMap
import w3.SingleObserveOn
import app.util2.NonNullLiveData
import b4.IoScheduler
import i.DisposableHelper
import l3.MainScheduler
import app.charts.ChartsTraceErrorConsumer
import app.charts.ChartsTraceListener
import net.torlatra.appsales.R
import java.util.concurrent.TimeUnit

class WatchListViewModel(application: Application, repository: SalesRepository, firebaseAnalytics: FirebaseAnalytics) :
    SalesViewModel(application, repository, firebaseAnalytics) {
    var repositoryObserver = MultiObserver(4, this)

    /* Loading state */
    enum class LoadState { LOADING, LOADED, EMPTY, ERROR }

    val state = MutableLiveData<LoadState>()
    val items = NonNullLiveData(ArrayList<WatchListItem>())
    val loading = MutableLiveData<Boolean>(false)
    val pendingCategories = SingleEvent<List<Int>>()

    /* "Load" flags */
    var loadStarted = false
    var pendingLoad = false

    /* Whether an emptied list switches to the empty state */
    var showEmptyState = false

    var lastResult: Boolean? = null

    var retryCount = 0

    /* Undo */
    var pendingId = -1L
    val undoStack = ArrayList<Pair<Int, WatchListItem>>()

    fun loadWatchlist(pendingCategories: List<String>?) {

        /* Early return */
        if (loadStarted || loading.value == true) {
            return
        }

        /* Preparation for load */
        loadStarted = true
        // Clearing the list before LOADING keeps stale rows from showing during the load.
        items.value = ArrayList()
        state.value = LoadState.LOADING

        /* Trace */
        val loadTrace = Firebase.performance.newTrace("load_watchlist")

        /* The request is delayed until this timer completes */
        val delay = Completable.timer(TimeUnit.MILLISECONDS)
        val watchList = repository.fetchWatchList(0, -1L)
        val subscribed = SingleDoOnSubscribe(watchList, ChartsTraceListener(loadTrace, 2))
        val succeeded = SingleDoOnSuccess(subscribed, ChartsTraceErrorConsumer(loadTrace, 1))
        val failed = SingleDoOnError(
                succeeded,
                com.google.android.datatransport.runtime.scheduling.jobscheduling.m_2(8, loadTrace)
        )
        val delayed = SingleDelayWithCompletable(failed, delay).subscribeOn(IoScheduler.IO)
        val mainThread = MainScheduler.mainThread()
        val single = SingleObserveOn(delayed, mainThread)
        val observer = SearchStateBinder(ResultHandler(this, pendingCategories, 2), WatchListErrorHandler(this, 0))
        single.subscribe(observer)
        DisposableHelper.addTo(observer, compositeDisposable)
    }

    fun removeAt(position: Int) {

        /* Retrieve item */
        val target = items.value.getOrNull(position) ?: return
        val targetApp = target.watchlistApp ?: return

        /* Remove from display */
        removeByPackage(targetApp.packageName)

        /* Add to undo stack */
        if (undoStack.size > 25) {
            undoStack.clear()
        }
        // The position is kept with the item so undo can tell where it stood.
        undoStack.add(Pair(position, target))

        // The count shown is the number of removals that one undo would restore.
        snackbarMessage.value = getApplication<Application>().resources
                .getQuantityString(R.plurals.snackbar_watchlist_app_removed, undoStack.size, undoStack.size)

        // The row is removed from the list before the server call, without waiting for it.
        val removal = repository.removeAppFromWatchList(targetApp.packageName)
                .subscribeOn(IoScheduler.IO)
        val mainThread = MainScheduler.mainThread()
        val single = SingleObserveOn(removal, mainThread)
        val observer = SearchStateBinder(
                com.google.android.datatransport.runtime.scheduling.jobscheduling.i_2(4, this, targetApp),
                IndexedConsumer(8, this)
        )
        single.subscribe(observer)
        DisposableHelper.addTo(observer, compositeDisposable)
    }

    override fun undoLast() {
        if (undoStack.isNotEmpty()) {
            val packages = ArrayList<String>()
            // Undo restores every stacked removal in one request; entries with no watchlist app
            // add nothing.
            undoStack.forEach { it.second.watchlistApp?.packageName?.let { packageName -> packages.add(packageName) } }

            val service = repository.watchListService()
            val userToken = repository.userToken()
            val request = PackageNamesRequest(userToken, service, packages)
            val response = SingleMap(SingleFromCallable(request), UnitResponseMapper(2))
                    .subscribeOn(IoScheduler.IO)
            val mainThread = MainScheduler.mainThread()
            val single = SingleObserveOn(response, mainThread)
            val observer = SearchStateBinder(
                    androidx.constraintlayout.core.state.a_2(15, this),
                    WatchListErrorHandler(this, 1)
            )
            single.subscribe(observer)
            DisposableHelper.addTo(observer, compositeDisposable)

            firebaseAnalytics?.a(null, "snackbar_undo_watchlist_app")
        }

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
        // A row before the match that is not an app row (type 0 or 1) is treated as that app's
        // category header.
        val header = items[match - 1]
        if (header.type != 0 && header.type != 1) {
            // Drop the header above the removed app only when that app was its last row, meaning
            // the next row is another header (types 10 to 12) or there is no next row.
            if ((items.size > match + 1 && listOf(10, 11, 12).contains(items[match + 1].type))
                    || match == items.size - 1) {
                items.remove(header)
            }
        }

        items.remove(target)

        // The list was changed in place, so assigning it again is what notifies observers.
        this.items.value = items
        if (items.isEmpty() && showEmptyState) {
            state.value = LoadState.EMPTY
        }
    }

    override fun clearUndoStack() {
        undoStack.clear()
    }

    init {
        // observeForever is not tied to a lifecycle, so onCleared must remove this observer or it
        // keeps the ViewModel alive.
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
                // Action 1 gives header 11, 2 gives 12, and any other value gives 10.
                1 -> 11
                2 -> 12
                else -> 10
            }
    }
}
