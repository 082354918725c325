package unnamed

import app.sales2.SalesRepository
import app.filter.FilterType
import android.app.Application
import api.results.GetActiveSalesResult
import io.reactivex.disposables.Disposables
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers

class NowFreeViewModel(
    application: Application, repository: SalesRepository, nativeAdRotator: NativeAdRotator,
    firebaseAnalytics: FirebaseAnalytics, firebaseRemoteConfig: FirebaseRemoteConfig
) : AppListViewModel(application, repository, nativeAdRotator, firebaseAnalytics, firebaseRemoteConfig) {

    override fun getDismissType(): FilterType = FilterType.NOW_FREE

    override fun getAdSlot(): Int {
        return 3
    }

    override fun onRefresh() {
        // onRefresh loads the next page. It returns while the first load (firstPageLoading) or
        // another page load (nextPageLoading) is running. Both callbacks clear nextPageLoading, so a
        // failed page does not block later refreshes.
        if (endReached || firstPageLoading || nextPageLoading) return
        nextPageLoading = true

        val t = FirebasePerformance.getInstance().newTrace("load_next_now_free")
        t.start()

        val observer = repository.getNowFree(lastSelectedId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ appendPage(it); t.stop() }, { nextPageLoading = false; t.stop() })
        disposables.add(Disposables.fromAction(observer::dispose))
    }

    override fun fetchApps(reset: Boolean, currentList: List<*>?) {
        // firstPageLoading guards the first load. Both callbacks clear it, so an error still allows a
        // retry.
        if (firstPageLoading || loading.value == true) return
        firstPageLoading = true

        // On a first load, or when nothing is shown, the list is cleared and LOADING is shown. A
        // reset that already has items keeps them on screen until the new list replaces them.
        if (!reset || appItems.value.isEmpty()) {
            // on load
            appItems.value = ArrayList()
            viewState.value = LoadState.LOADING
        }

        val t = FirebasePerformance.getInstance().newTrace("load_now_free")
        // zip emits only when both the sales fetch and the ad wait finish. The ad flag is
        // dropped and only the sales page is kept.
        val observer = Single.zip(
                repository.getNowFree(-1)
                    .doOnSubscribe { t.start() }
                    .doOnSuccess { t.stop() }
                    .doOnError { t.stop() },
                Single.fromPublisher(createDelayedFlow().toFlowable()),
                BiFunction<GetActiveSalesResult, Boolean, GetActiveSalesResult> { sales, _ -> sales })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ActiveSalesHandler(this, 0).invoke(it) }, { ActiveSalesHandler(this, 1).invoke(it) })
        disposables.add(Disposables.fromAction(observer::dispose))
    }

    override fun getLastUpdateTime(): Long {
        // Reads the key written by setup. It returns 0 if setup never ran.
        return repository.sharedPrefs.prefs.getLong("uts_nf", 0L)
    }

    override fun setup() {
        // Stores the current time under "uts_nf", which getLastUpdateTime reads.
        val currentTimeMillis = System.currentTimeMillis()
        repository.sharedPrefs.prefs.putLong(currentTimeMillis, "uts_nf")
    }
}
