/*
 * Runs the highlights sales list. loadItems fetches highlights together with native ads, holds the
 * result until a timer completes, and publishes the items or an ERROR state on the main thread.
 * reloadData fetches highlights newer than the last update time. Both share flags with the base
 * class that make repeat calls return early while work is in progress, and every subscription is
 * added to disposables.
 */
package net.torlatra.appsales.ui.main.sales.highlights

import android.app.Application
import app.nativead.NativeAdLoader
import background.IoScheduler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.sales2.SalesRepository
import disposal.addTo
import events.SingleEvent
import app.filter.FilterType
import mainthread.MainScheduler
import observers.ResultObserver
import operators.DelayUntilCompleteSingle
import operators.DoOnErrorSingle
import operators.DoOnSubscribeSingle
import operators.DoOnSuccessSingle
import operators.ObserveOnSingle
import reactive.CachedWatchListRepository
import reactive.TimerSource
import app.sales3.SalesListViewModel
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class HighLightsViewModel(
    application: Application,
    repository: SalesRepository,
    nativeAdsManager: NativeAdLoader,
    firebaseAnalytics: FirebaseAnalytics,
    firebaseRemoteConfig: FirebaseRemoteConfig
) : SalesListViewModel(
    application,
    repository,
    nativeAdsManager,
    firebaseAnalytics,
    firebaseRemoteConfig
) {

    val highlightIds = SingleEvent<List<Int>>()
    val scrollToTopEvent = SingleEvent<Void>()
    val refreshEvent = SingleEvent<Void>()

    override val filterType: FilterType
        get() = FilterType.HIGHLIGHTS
    override val adType: Int
        get() = 0

    /**
     * This only stamps the current time under "uts_hl"; getLastUpdateMillis reads it back and
     * gives 0 if it was never written.
     */
    override fun loadSales() {
        repository.sharedPrefs.store.putLong(System.currentTimeMillis(), "uts_hl")
    }

    override fun getLastUpdateMillis() = repository.sharedPrefs.store.getLong("uts_hl", 0L)

    override fun reloadData() {
        if (isUndoing || hasPendingChange || isDismissing)
            return

        // This is set before subscribing, so a second call during the fetch returns at the guard.
        // Both callbacks stop the trace and clear the flag.
        isDismissing = true

        val trace = Firebase.performance.newTrace("load_next_highlights")
        trace.start()

        val observer = ResultObserver(
            {
                trace.stop()
                isDismissing = false
            },
            {
                trace.stop()
                isDismissing = false
            }
        )
        // The fetch runs on the IO scheduler, but the callbacks run on the main scheduler, so the
        // flags are changed on the main thread.
        ObserveOnSingle(
            repository.getHighlights(lastUpdateTime).subscribeOn(IoScheduler.scheduler),
            MainScheduler.get()
        ).subscribe(observer)
        observer.addTo(disposables)
    }

    override fun loadItems(ids: List<Long>?, hasHighlightApps: Boolean) {
        // This skips while a load is pending or a refresh is showing. Otherwise it marks a load as
        // pending, and either callback clears that mark.
        if (hasPendingChange || isRefreshing.value == true) {
            return
        } else {
            hasPendingChange = true
        }

        // itemsLiveData must already hold a list. If highlight apps exist and the list is
        // non-empty, the current items stay visible during the load.
        if (!hasHighlightApps || itemsLiveData.value!!.isEmpty()) {
            itemsLiveData.value = ArrayList()
            stateLiveData.value = SalesListViewModel.LoadState.LOADING
        }

        val trace = Firebase.performance.newTrace("load_highlights")
        val delay = TimerSource.timer(TimeUnit.MILLISECONDS)
        // The trace starts on subscription and stops on success or error.
        val dataSource = DoOnErrorSingle(
            DoOnSuccessSingle(
                DoOnSubscribeSingle(repository.getHighlights(-1L), { trace.start() }),
                { trace.stop() }
            ),
            { trace.stop() }
        )

        val observer = ResultObserver(
            { result ->
                hasPendingChange = false
                // result.first is the highlights half of the zipped pair.
                itemsLiveData.value = result.first
            },
            {
                hasPendingChange = false
                stateLiveData.value = SalesListViewModel.LoadState.ERROR
            }
        )
        // The result is delivered no earlier than the timer completes
        ObserveOnSingle(
            DelayUntilCompleteSingle(
                CachedWatchListRepository.zip(dataSource, loadNativeAds(), { items, ads -> Pair(items, ads) }),
                delay
            ).subscribeOn(IoScheduler.scheduler),
            MainScheduler.get()
        ).subscribe(observer)
        observer.addTo(disposables)
    }
}
