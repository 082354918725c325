package unnamed

import app.sales2.SalesRepository
import app.filter.FilterType
import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import event.SingleEvent
import io.reactivex.disposables.Disposables
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class HighlightsViewModel constructor(application: Application, repository: SalesRepository, adRotator: NativeAdRotator, analytics: FirebaseAnalytics, remoteConfig: FirebaseRemoteConfig) : AppListViewModel(application, repository, adRotator, analytics, remoteConfig) {
    /**
     * Positions of the rows to flash after a notification opened the list.
     */
    val appSwitch: SingleEvent<List<Int>> = SingleEvent()
    val scrollToTop: SingleEvent<Any> = SingleEvent()
    val fetchingStatus: SingleEvent<Any> = SingleEvent()

    override fun setup() {
        val currentTime = System.currentTimeMillis()
        // getLastUpdateTime reads this key back and returns 0 until setup has run once.
        repository.sharedPrefs.prefs.putLong(currentTime, "uts_hl")
    }

    override fun getLastUpdateTime(): Long {
        return repository.sharedPrefs.prefs.getLong("uts_hl", 0L)
    }

    override fun getDismissType(): FilterType {
        return FilterType.HIGHLIGHTS
    }

    override fun getAdSlot(): Int {
        return 0
    }

    override fun onRefresh() {
        // Skips while a full load (firstPageLoading) or another refresh (nextPageLoading) is
        // running, or once endReached is set.
        if (this.endReached || this.firstPageLoading || this.nextPageLoading) {
            return
        }
        // Cleared in both callbacks, so a failed refresh does not block the next one.
        this.nextPageLoading = true
        run {
            run {
                val traceName = "load_next_highlights"
                val trace = FirebasePerformance.getInstance().newTrace(traceName)
                trace.start()
                // The result is delivered on the main thread.
                val observer = repository.getHighlights(lastSelectedId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { apps ->
                            appendPage(apps)
                            trace.stop()
                        },
                        { _ ->
                            trace.stop()
                            nextPageLoading = false
                        }
                    )
                // The repository answers in RxJava 3; its Disposable is held by the view model's
                // RxJava 2 disposables.
                this.disposables.add(Disposables.fromAction(observer::dispose))
                Unit
            }
        }
    }

    override fun fetchApps(reset: Boolean, ignoredApps: List<*>?) {
        // firstPageLoading marks a full load in flight, so a second call returns without reloading.
        if (this.firstPageLoading || this.loading.value == true) {
            return
        }
        this.firstPageLoading = true
        // Clears the list and shows loading unless this is an empty check on a non-empty list. The
        // !! only runs when reset is true, and throws if appList has no value.
        if (!reset || this.appItems.value.isEmpty()) {
            this.appItems.value = ArrayList()
            this.viewState.value = LoadState.LOADING
        }
        run {
            val traceName = "load_highlights"
            val trace = FirebasePerformance.getInstance().newTrace(traceName)
            val traced = repository.getHighlights(-1L)
                .doOnSubscribe { _ -> trace.start() }
                .doOnSuccess { _ -> trace.stop() }
                .doOnError { _ -> trace.stop() }
            // createDelayedFlow (RxJava 2) waits for the native ads; it joins the RxJava 3 list here.
            val adsReady = io.reactivex.rxjava3.core.Single.fromPublisher(createDelayedFlow().toFlowable())
            val zipped = io.reactivex.rxjava3.core.Single.zip(traced, adsReady, { apps, extra -> Pair(apps, extra) })
            // The result is delivered on the main thread.
            val observer = zipped
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        // InsertLambda 9: the page, its groups and ads, the flash positions and
                        // the side tasks of a highlights load.
                        InsertLambda(9, this, ignoredApps).invoke(result.first)
                    },
                    { e ->
                        // Reset on error too, so fetchApps can run again.
                        ResultHandler(this, 2).invoke(e)
                    }
                )
            this.disposables.add(Disposables.fromAction(observer::dispose))
            Unit
        }
    }
}
