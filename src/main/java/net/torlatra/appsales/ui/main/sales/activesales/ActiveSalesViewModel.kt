/*
 * Shows the active-sales list. It gives the shared SalesListViewModel ad type 1 and the
 * ACTIVE_SALES filter, and hands repository results to the base class callbacks. Each fetch runs
 * on the io scheduler, is observed on the main thread, is timed with a Firebase performance trace,
 * and is tied to disposables. The time of the last update is kept in app preferences under
 * "uts_as".
 */
package net.torlatra.appsales.ui.main.sales.activesales

import android.app.Application
import ads.NativeAdsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.sales2.SalesRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.filter.FilterType
import net.torlatra.appsales.Config
import app.sales3.SalesListViewModel

class ActiveSalesViewModel(
    application: Application, repository: SalesRepository,
    nativeAdsManager: NativeAdsManager, firebaseAnalytics: FirebaseAnalytics,
    firebaseRemoteConfig: FirebaseRemoteConfig
) : SalesListViewModel(application, repository, nativeAdsManager, firebaseAnalytics, firebaseRemoteConfig) {

    override fun getAdType(): Int {
        return 1
    }

    override fun getFilterType(): FilterType {
        return FilterType.ACTIVE_SALES
    }

    override fun reloadData() {
        // Setting isDismissing before the request means later calls return early for as long as it
        // stays true.
        if (!isUndoing && !hasPendingChange && !isDismissing) {
            isDismissing = true

            val trace = Firebase.performance.newTrace("load_next_active_sales").apply { start() }

            // Fetches with lastUpdateTime as the argument. The trace is already started and goes
            // to both callbacks.
            repository.getActiveSales(lastUpdateTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSuccessReload(it, trace) },
                    { onErrorReload(it, trace) }
                ).addTo(disposables)
        }
    }

    override fun loadItems(filterTypes: List<*>?, excludes: Boolean) {
        if (!hasPendingChange && isRefreshing.value != true) {
            hasPendingChange = true

            // The list is cleared and LOADING is shown unless excludes is true and items already
            // exist. For example, excludes=true with three items keeps them on screen. With
            // excludes true, itemsLiveData must hold a list, or the !! throws.
            if (!excludes || itemsLiveData.value!!.isEmpty()) {
                itemsLiveData.value = ArrayList()
                stateLiveData.value = SalesListViewModel.LoadState.LOADING
            }

            // The trace is created but not started here. doOnSubscribe starts it after the timer
            // ends.
            val trace = Firebase.performance.newTrace("load_active_sales")

            // Wait briefly, then load the sales together with the second source
            Completable.timer(Config.VIEWMODEL_INIT_DELAY, TimeUnit.MILLISECONDS)
                .andThen(
                    Single.zip(
                        repository.getActiveSales(-1)
                            .doOnSubscribe { trace.start() }
                            .doOnSuccess { trace.stop() }
                            .doOnError { trace.stop() },
                        observeDelayedFalse()
                    ) { sales, extra -> Pair(sales, extra) }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it) }
                ).addTo(disposables)
        }
    }

    override fun saveLastUpdateMillis() {
        val now = System.currentTimeMillis()
        repository.sharedPrefs.appPreferences.putLong(now, "uts_as")
    }

    /**
     * Returns 0 when no time has been saved yet.
     */
    override fun getLastUpdateMillis(): Long {
        return repository.sharedPrefs.appPreferences.getLong("uts_as", 0L)
    }
}
