package unnamed

import app.sales2.SalesRepository
import app.filter.FilterType
import android.app.Application
import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.ArrayList

class ActiveSalesViewModel(
    app: Application,
    repository: SalesRepository,
    adRotator: NativeAdRotator,
    analytics: FirebaseAnalytics,
    remoteConfig: FirebaseRemoteConfig
) : AppListViewModel(app, repository, adRotator, analytics, remoteConfig) {

    override fun setup() {
        // This is read back by lastUpdateTimestamp, which yields 0 if setup never ran.
        val currentTimeMillis = System.currentTimeMillis()
        repository.sharedPrefs.store.putLong(currentTimeMillis, "uts_as")
    }

    override val lastUpdateTimestamp: Long
        get() = (repository.sharedPrefs.store.delegate as SharedPreferences).getLong("uts_as", 0L)

    override fun getDismissType(): FilterType = FilterType.ACTIVE_SALES

    override val adSlot: Int
        get() = 1

    override fun onRefresh() {
        // The call does nothing while any of these flags is set. canRedo is set before
        // subscribing, so repeated calls do not stack requests.
        if (isEmptyCheck || canUndo || canRedo) return
        canRedo = true
        FirebasePerformance.a()
        val trace = Trace.b("load_next_active_sales")
        trace.start()
        // This continues from lastSelectedId, whereas fetchApps starts from -1.
        val single = repository.fetchActiveSales(lastSelectedId).subscribeOn(Schedulers.io)
        val scheduler = AndroidSchedulers.mainThread()
        val onSuccess = FunctionAdapter(NextSalesCallback(this, trace, 0), 9)
        val onError = FunctionAdapter(NextSalesCallback(this, trace, 1), 10)
        val observer = CallbackObserver(2, onSuccess, onError)
        try {
            single.subscribe(ObserveOnObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw RxErrors.subscribeFailed(e, "subscribeActual failed", e)
        }
        // The observer is kept in disposables so it can be disposed with the others.
        disposables.add(observer)
    }

    override fun fetchApps(forceRefresh: Boolean, keepIds: List<Long>?) {
        // This returns early if a fetch is already running or loading is in progress.
        if (canUndo || _loading.value == true) return
        canUndo = true
        // A forced refresh with items present keeps the current list visible. Otherwise the list
        // is cleared and the state shows loading.
        if (!forceRefresh || (appItems.value as ArrayList<*>).isEmpty()) {
            appItems.value = ArrayList()
            _viewState.value = LoadState.LOADING
        }

        FirebasePerformance.a()
        val trace = Trace.b("load_active_sales")
        val operator = OperatorFactory.create()
        val activeSales = repository.fetchActiveSales(-1L)
        val firstStage = SingleStage(activeSales, FunctionAdapter(TraceCallback(trace, 2), 4), 1)
        val secondStage = SingleStage(firstStage, FunctionAdapter(TraceCallback(trace, 0), 5), 2)
        val thirdStage = SingleStage(secondStage, FunctionAdapter(TraceCallback(trace, 1), 6), 0)
        // Zip emits only when both the sales and filterSource succeed. Either error fails the
        // whole result.
        val zipped = RxSingle.zip(thirdStage, filterSource(), FunctionAdapter(SalesZipper(0), 7))
        val single = ComposedSingle(zipped, operator).subscribeOn(Schedulers.io)
        val scheduler = AndroidSchedulers.mainThread()
        val onSuccess = FunctionAdapter(SalesCallback(this, 0), 8)
        val onError = FunctionAdapter(SalesCallback(this, 1), 3)
        val observer = CallbackObserver(2, onSuccess, onError)
        try {
            single.subscribe(ObserveOnObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw RxErrors.subscribeFailed(e, "subscribeActual failed", e)
        }
        disposables.add(observer)
    }
}
