/*
 * Drives the now-free sales list by filling in the hooks of SalesListViewModel: the filter type,
 * an ad type, a stored timestamp and two load paths. loadItems fetches the full list with
 * getNowFreeSales(-1L), zips it with loadNativeAds() and publishes the result through
 * itemsLiveData and stateLiveData. reloadData fetches with lastUpdateTime instead. Both run their
 * work on Schedulers.IO, deliver on the main thread and add their subscription to the shared
 * disposables container. Flags inherited from the base class stop a second load from starting
 * while one is still running.
 */
package net.torlatra.appsales.ui.main.sales.nowfree

import app.nativead.NativeAdsManager
import android.app.Application
import androidx.room.k_2
import b4.Schedulers
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import k3.Completable
import k3.Single
import l3.MainScheduler
import app.filter.FilterType
import app.sales2.SalesRepository
import app.sales3.SalesListViewModel
import app.sales3.SalesListViewModel.LoadState

class NowFreeSalesViewModel(
        application: Application,
        repository: SalesRepository,
        nativeAdsManager: NativeAdsManager,
        firebaseAnalytics: FirebaseAnalytics,
        firebaseRemoteConfig: FirebaseRemoteConfig
) : SalesListViewModel(application, repository, nativeAdsManager, firebaseAnalytics, firebaseRemoteConfig) {

    override fun getSalesType() = FilterType.NOW_FREE
    override fun getAdType() = 3

    override fun setLastUpdateMillis() {
        val now = System.currentTimeMillis()
        repository.sharedPrefs.prefs.putLong(now, "uts_nf")
    }

    /**
     * Returns 0 when no timestamp has been stored under "uts_nf" yet.
     */
    override fun getLastUpdateMillis(): Long {
        return repository.sharedPrefs.prefs.getLong("uts_nf", 0L)
    }

    override fun reloadData() {
        // Skips the reload while an undo, a pending load or an earlier reload is active.
        // isDismissing is set here and cleared in both callbacks, so only one reload runs at a
        // time.
        if (!isUndoing && !hasPendingChange && !isDismissing) {
            isDismissing = true
            val trace = Firebase.performance.newTrace("load_next_now_free").apply { start() }
            val disposable = repository
                    .getNowFreeSales(lastUpdateTime)
                    .subscribeOn(Schedulers.IO)
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(
                            {
                                trace.stop()
                                isDismissing = false
                            },
                            { t: Throwable ->
                                trace.stop()
                                isDismissing = false
                                FirebaseCrashlytics.getInstance().recordException(t)
                            })
            disposables.add(disposable)
        }
    }

    override fun loadItems(countries: List<Pair<String, Int>>, refreshless: Boolean) {
        // hasPendingChange is cleared in both the success and the error callback, so a failed load
        // does not block later loads.
        if (!hasPendingChange && isRefreshing.value != true) {
            hasPendingChange = true
            // When refreshless is true and items are already shown, the old list stays visible
            // instead of being cleared and replaced by LOADING. The !! needs itemsLiveData to
            // already hold a list.
            if (!refreshless || itemsLiveData.value!!.isEmpty()) {
                itemsLiveData.value = mutableListOf()
                stateLiveData.value = LoadState.LOADING
            }
            // The trace only runs while the sales request itself is active
            val trace = Firebase.performance.newTrace("load_now_free")
            val disposable = Completable.timer(TimeUnit.MILLISECONDS)
                    .andThen(Single.zip(
                            repository
                                    .getNowFreeSales(-1L)
                                    .doOnSubscribe { trace.start() }
                                    .doOnSuccess { trace.stop() }
                                    .doOnError { trace.stop() },
                            loadNativeAds(),
                            k_2()))
                    .subscribeOn(Schedulers.IO)
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(
                            { items ->
                                itemsLiveData.value = items
                                isRefreshing.postValue(false)
                                hasPendingChange = false
                            },
                            { t: Throwable ->
                                isRefreshing.postValue(false)
                                hasPendingChange = false
                                // Only the error path sets a state here; on success the items are
                                // replaced but stateLiveData is left as it was.
                                stateLiveData.value = LoadState.ERROR
                                FirebaseCrashlytics.getInstance().recordException(t)
                            })
            disposables.add(disposable)
        }
    }
}
