package unnamed

import app.sales2.SalesRepository
import app.filter.FilterType
import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.ArrayList
import io.reactivex.disposables.Disposables
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class ActiveSalesViewModel(
    app: Application,
    repository: SalesRepository,
    adRotator: NativeAdRotator,
    analytics: FirebaseAnalytics,
    remoteConfig: FirebaseRemoteConfig
) : AppListViewModel(app, repository, adRotator, analytics, remoteConfig) {

    override fun setup() {
        // This is read back by getLastUpdateTime, which yields 0 if setup never ran.
        val currentTimeMillis = System.currentTimeMillis()
        repository.sharedPrefs.prefs.putLong(currentTimeMillis, "uts_as")
    }

    override fun getLastUpdateTime(): Long = repository.sharedPrefs.prefs.getLong("uts_as", 0L)

    override fun getDismissType(): FilterType = FilterType.ACTIVE_SALES

    override fun getAdSlot(): Int = 1

    override fun onRefresh() {
        // The call does nothing while any of these flags is set. nextPageLoading is set before
        // subscribing, so repeated calls do not stack requests.
        if (endReached || firstPageLoading || nextPageLoading) return
        nextPageLoading = true
        val trace = FirebasePerformance.getInstance().newTrace("load_next_active_sales")
        trace.start()
        // This continues from lastSelectedId, whereas fetchApps starts from -1.
        val observer = repository.getActiveSales(lastSelectedId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ appendPage(it); trace.stop() }, { nextPageLoading = false; trace.stop() })
        // The repository answers in RxJava 3; its Disposable is held by the view model's
        // RxJava 2 disposables.
        disposables.add(Disposables.fromAction(observer::dispose))
    }

    override fun fetchApps(forceRefresh: Boolean, keepIds: List<*>?) {
        // This returns early if a fetch is already running or loading is in progress.
        if (firstPageLoading || loading.value == true) return
        firstPageLoading = true
        // A forced refresh with items present keeps the current list visible. Otherwise the list
        // is cleared and the state shows loading.
        if (!forceRefresh || appItems.value.isEmpty()) {
            appItems.value = ArrayList()
            viewState.value = LoadState.LOADING
        }

        val trace = FirebasePerformance.getInstance().newTrace("load_active_sales")
        val activeSales = repository.getActiveSales(-1L)
            .doOnSubscribe { trace.start() }
            .doOnSuccess { trace.stop() }
            .doOnError { trace.stop() }
        // Zip emits only when both the sales and the ad wait succeed. Either error fails the
        // whole result.
        val adsReady = Single.fromPublisher(createDelayedFlow().toFlowable())
        val observer = Single.zip(activeSales, adsReady) { sales, _ -> sales }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ActiveSalesHandler(this, 0).invoke(it) }, { ActiveSalesHandler(this, 1).invoke(it) })
        disposables.add(Disposables.fromAction(observer::dispose))
    }
}
