/*
 * Loads dismissed apps from the local database in a chosen order and publishes the list, plus an
 * empty-or-loaded state, through LiveData. loadRenreNia clears the list, picks a query by
 * sortOrder, runs it on the io scheduler and delivers results on the main thread. Set sortOrder
 * before calling loadRenreNia.
 */
package net.torlatra.appsales.ui.dismissed

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import app.consent.BaseViewModel
import app.cache.db.DismissedAppEntity
import app.sales2.SalesRepository
import app.util2.NonNullMutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RenreNiaViewModel (
    application: Application,
    repository: SalesRepository,
    firebaseAnalytics: FirebaseAnalytics
) : BaseViewModel(application, repository, firebaseAnalytics) {

    enum class LoadState {
        LOADED,
        EMPTY
    }

    val state = MutableLiveData(LoadState.LOADED)

    val renreNia = NonNullMutableLiveData(ArrayList<DismissedAppEntity>())

    /**
     * Value 1 sorts by name, 2 by developer, and any other value, including the default 0, by
     * insert time.
     */
    var sortOrder = 0

    fun loadRenreNia() {
        // Clearing first means observers see an empty list while the query runs.
        renreNia.value = ArrayList()
        val dao = repository.database.database.dismissedAppDao()
        // sortOrder is the index chosen from R.array.dismissed_apps_order_by
        val call = when (sortOrder) {
            1 -> dao.getAllByName()
            2 -> dao.getAllByDeveloper()
            else -> dao.getAllByInsertTime()
        }
        // ArrayList(it) converts the query result into the ArrayList type that renreNia holds.
        val observer = call.map { ArrayList(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ apps ->
                renreNia.value = apps
                state.value = if (apps.isEmpty()) LoadState.EMPTY else LoadState.LOADED
            }, {
                // On error the list stays cleared and state keeps its previous value.
                Log.e(javaClass.simpleName, it.message.toString())
            })
        // Adding the subscription to disposables, held by BaseViewModel, ties it to that class's
        // cleanup.
        disposables.add(observer)
    }
}
