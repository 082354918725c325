/*
 * Backs a watchlist view: loads entries from the repository into items, tracks loading and empty
 * states in uiState, and removes entries with undo support. Each repository call is built on the
 * IO scheduler and observed on the UI scheduler through a CallbackObserver, whose success and
 * error actions act on this model; the observer is added to disposables. A filter-change flag from
 * the repository triggers a full reload. loadStarted and isLoading guard that reload so only one
 * load starts at a time. Removed entries are stacked in removedItems so restoreRemoved can send
 * their packages back.
 */
package unnamed

import app.sales2.SalesRepository
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.R

class WatchlistViewModel(
    application: Application,
    repository: SalesRepository,
    analytics: FirebaseAnalytics
) : BaseChartsViewModel(application, repository, analytics) {

    /** Fires only on `viewModelFilterChanged = true`. Reloads the whole list. */
    val watchlistObserver = Observer<Boolean> {
        // loadStarted is cleared before the call because loadWatchlist returns at once while it is
        // true.
        if (it) {
            sortOrder = 0
            hasMore = false
            loadStarted = false
            loadWatchlist(repository.watchedCollections)
        }
    }

    val uiState = MutableLiveData<Any>()
    val items = BooleanLiveData<ArrayList<WatchListEntry>>(arrayListOf())
    val isLoading = MutableLiveData(false)
    val event = LiveEvent()

    var loadStarted = false
    var hasMore = false
    var showEmptyState = false
    var sortOrder = 0

    var undoId = -1L

    /** Stack of removed entries (and their position) for undo. */
    val removedItems = ArrayList<Pair<Int, WatchListEntry>>()

    init {
        // observeForever has no lifecycle owner, so onCleared has to remove this observer or it
        // outlives the view model.
        repository.viewModelFilterChanged.observeForever(watchlistObserver)
    }

    override fun restoreRemoved() {
        // With an empty stack there is nothing to undo. Otherwise every stacked entry with a
        // non-null app and package name contributes its package, in removal order.
        if (removedItems.isEmpty()) return
        val packages = ArrayList<String>().apply {
            val n = removedItems.size
            var i = 0
            while (i < n) {
                removedItems[i].second.watchlistApp?.packageName?.let(::add)
                i++
            }
        }

        val categories = repository.filterCategories
        val sessionId = repository.csid
        // The restore request carries the session id, the current filter categories and the
        // collected packages. Its result is mapped by SimpleAction 7, then WatchlistAction 0
        // handles success and WatchlistAction 6 handles errors.
        val task = RepositoryTask(sessionId, categories, packages, 3)
        val source = CallableSource(task, 2)
        val mapper = ActionAdapter(SimpleAction(7), 4)
        val single = MappingOperator(source, mapper, 1).subscribeOn(AppSchedulers.io)
        val scheduler = UiScheduler.get()
        val onSuccess = ActionConsumer(WatchlistAction(this, 0), 17)
        val onError = ActionConsumer(WatchlistAction(this, 6), 23)
        val observer = CallbackObserver(2, onSuccess, onError)
        try {
            single.subscribeActual(ObserveOnObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw RxExceptions.subscribeFailure(e, "subscribeActual failed", e)
        }
        disposables.add(observer)

        // The undo event is sent right after subscribing, before the restore completes, and is
        // skipped when analytics is null.
        analytics?.a(null, "snackbar_undo_watchlist_app")
    }

    override fun clearRemoved() {
        removedItems.clear()
    }

    /**
     * Loads all watchlist entries.
     */
    fun loadWatchlist(hidden: List<String>) {
        // A call while a load is started or isLoading is true is dropped. loadStarted is set
        // before any other work, so a second call made during this one also returns here.
        if (loadStarted || isLoading.value == true) return
        loadStarted = true

        // The list is emptied and LOADING is shown synchronously, before the fetch is subscribed.
        items.value = ArrayList()
        uiState.value = WatchlistState.LOADING

        FirebasePerformance.a()
        val trace = Trace.b("load_watchlist")
        val delay = Completables.empty()
        // fetchWatchList(0, -1L) is wrapped in three SourceOperator hooks on the same performance
        // trace (TraceAction 14, 15 and 16 with modes 1, 2 and 0), then deferred behind an empty
        // completable.
        val source = repository.fetchWatchList(0, -1L)
        val withFirstHook = SourceOperator(source, ActionConsumer(TraceAction(trace, 14), 24), 1)
        val withSecondHook = SourceOperator(withFirstHook, ActionConsumer(TraceAction(trace, 15), 25), 2)
        val withThirdHook = SourceOperator(withSecondHook, ActionConsumer(TraceAction(trace, 16), 26), 0)
        val single = DelayedSource(withThirdHook, delay).subscribeOn(AppSchedulers.io)
        val scheduler = UiScheduler.get()
        // The hidden list is handed to the success action together with this view model and is
        // first used when the result arrives.
        val onSuccess = ActionConsumer(PairAction(28, this, hidden), 12)
        val onError = ActionConsumer(WatchlistAction(this, 1), 13)
        val observer = CallbackObserver(2, onSuccess, onError)
        try {
            single.subscribeActual(ObserveOnObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw RxExceptions.subscribeFailure(e, "subscribeActual failed", e)
        }
        disposables.add(observer)
    }

    fun removeItem(position: Int) {
        // Positions outside the list and entries without an app are ignored.
        val item = items.value?.getOrNull(position) ?: return
        val app = item.watchlistApp ?: return
        val packageName = app.packageName

        removeItemById(packageName)
        // The stack is reset once it already holds more than 25 entries. For example, the 27th
        // removal since the last reset finds 26 entries, clears them and starts again with 1.
        if (removedItems.size > 25) removedItems.clear()
        removedItems.add(position to item)
        // The stack size after adding is both the plural quantity and the format argument, so
        // three removals since the last reset pass 3.
        snackbarMessage.value = getApplication<Application>().resources.getQuantityString(
            R.plurals.snackbar_watchlist_app_removed,
            removedItems.size,
            removedItems.size
        )

        // The row has already left the local list before the server call. PairAction 29 handles
        // success and WatchlistAction 4 handles errors.
        val single = repository.removeWatchList(packageName).subscribeOn(AppSchedulers.io)
        val scheduler = UiScheduler.get()
        val onSuccess = ActionConsumer(PairAction(29, this, app), 19)
        val onError = ActionConsumer(WatchlistAction(this, 4), 20)
        val observer = CallbackObserver(2, onSuccess, onError)
        try {
            single.subscribeActual(ObserveOnObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw RxExceptions.subscribeFailure(e, "subscribeActual failed", e)
        }
        disposables.add(observer)
    }

    fun removeItemById(packageName: String) {
        val list = items.value ?: return
        // Only type-0 rows are matched, and the first row with that package name wins.
        val index = list.indexOfFirst {
            it.type == 0 && it.watchlistApp?.packageName == packageName
        }
        if (index == -1) return
        val item = list[index]

        // The previous row is removed too when it is not type 0 and the match is either the last
        // row or followed by a row of type 10, 11 or 12, the values viewTypeFor returns. For
        // example, in [type 5, app, type 10], removing the app also drops the type-5 row.
        val prior = list[index - 1]
        if (prior.type != 0 &&
            (list.size > index + 1 && list[index + 1].type in intArrayOf(10, 11, 12) || index == list.size - 1)
        ) {
            list.remove(prior)
        }
        list.remove(item)

        // Setting the same list instance again still makes LiveData dispatch it to observers.
        items.value = list
        // EMPTY is shown only when showEmptyState is set; otherwise emptying the list leaves
        // uiState unchanged.
        if (list.isEmpty() && showEmptyState)
            uiState.value = WatchlistState.EMPTY
    }

    override fun onCleared() {
        repository.viewModelFilterChanged.removeObserver(watchlistObserver)
        super.onCleared()
    }

    companion object {
        /**
         * Maps a discount value to a row view type: 1 gives 11, 2 gives 12, and anything else,
         * including 0 or negative values, gives 10.
         */
        @JvmStatic
        fun viewTypeFor(discount: Int): Int = when (discount) {
            1 -> 11
            2 -> 12
            else -> 10
        }
    }
}
