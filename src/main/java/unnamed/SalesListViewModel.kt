/*
 * Loads the sales list for the current mode from Room and hands the result to LoadCallback
 * handlers. loadItems empties items, picks a query code from mode, maps the query result to a
 * list, subscribes on yn0.io, delivers on the main thread and keeps the subscription in
 * disposables.
 */
package unnamed

import app.sales2.SalesRepository
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.room.RxRoom
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList
import net.torlatra.appsales.data.db.AppDatabase

class SalesListViewModel(application: Application, repository: SalesRepository, analytics: FirebaseAnalytics) :
    BaseViewModel(
        application,
        repository,
        analytics,
    ) {
    /**
     * 1 selects query code 19 and 2 selects 21; any other value, including the default 0, selects
     * 20.
     */
    var mode: Int = 0
    val state: MutableLiveData<LoadingState>
    val items: BooleanLiveData<ArrayList<*>>

    init {
        this.state = MutableLiveData<LoadingState>(LoadingState.LOADED)
        this.items = BooleanLiveData<ArrayList<*>>(ArrayList<Any?>())
    }

    fun loadItems() {
        val arrayList = ArrayList<Any?>()
        // Items are emptied before the query starts, so observers see an empty list first.
        this.items.setValue(arrayList)
        val database: AppDatabase = this.repository.database.appDatabase
        val single =
            when (this.mode) {
                1 -> {
                    val dao = database.watchlistNotificationDao() as DismissedAppRepository
                    RxRoom.createSingle(dao.database, true, false, QueryDispatchFunction(19))
                }

                2 -> {
                    val dao = database.watchlistNotificationDao() as DismissedAppRepository
                    RxRoom.createSingle(dao.database, true, false, QueryDispatchFunction(21))
                }

                else -> {
                    val dao = database.watchlistNotificationDao() as DismissedAppRepository
                    RxRoom.createSingle(dao.database, true, false, QueryDispatchFunction(20))
                }
            }
        // Kind 27 routes apply to the QueryDispatchFunction branch, so the query result must be
        // mapped to a List.
        val mapped = MappedSingle(single, ForwardingCallback(QueryDispatchFunction(17), 27), 1).subscribeOn(yn0.io)
        val mainThread = h2.mainThread()
        val observer = ReactiveChain(
            2,
            ForwardingCallback(LoadCallback(this, 0), 28),
            ForwardingCallback(LoadCallback(this, 1), 29))
        // NullPointerException propagates unchanged; any other failure is wrapped by
        // ErrorUtils.wrapFailure before rethrowing.
        try {
            mapped.subscribeActual(ScheduledObserver(observer, mainThread))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw ErrorUtils.wrapFailure(e, "subscribeActual failed", e)
        }
        this.disposables.add(observer)
    }
}
