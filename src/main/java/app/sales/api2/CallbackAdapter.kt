/*
 * Holds several unrelated callbacks in one class, and each works on parent cast to the type that
 * callback expects. Loaded sales snapshots flow through accept into ActiveSalesViewModel's live
 * data, and apply turns raw backend responses into sales pages. Completed token tasks flow through
 * b into a backend call wrapped in a performance trace. The other callbacks serve the UI: a
 * blocking subscribe that waits for a loader result, a popup menu click on a sale row, and a swipe
 * refresh that re-runs a search.
 */
package app.sales.api2

import app.util.AnalyticsUtils

import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.ktx.PerformanceKt

import k3.q_2
import k3.s_2

import mapper.ActiveSalesMapper

import model.GetActiveSales

import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesViewModel
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel
import net.torlatra.appsales.ui.search.SearchViewModel

import salelist.DataAdapter
import app.sales3.SaleListAdapter
import salelist.SaleListItem

import tracing.TraceCompleteHandler
import tracing.TraceErrorHandler

import w3.j

/**
 * Only accept and b branch on tag; the other overrides ignore it and cast parent directly. Each
 * instance therefore works only for the callback matching its parent, and any other parent throws
 * ClassCastException at the cast.
 */
class CallbackAdapter(
    val tag: Int,
    val parent: Any,
) : n3.d<Any>, OnCompleteListener<String>, n3.c_2<Any, Any>, s_2<Any>,
    PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * With tag 2, t must be a Throwable, and its message is logged under getBlacklistedDevs; any
     * other tag expects t to be a GetActiveSales snapshot.
     */
    override fun accept(t: Any) {
        when (tag) {
            2 -> {
                (parent as FilterDialogViewModel).also {
                    val e = t as Throwable
                    AnalyticsUtils.logAppError(it.analytics, "getBlacklistedDevs", e.message)
                }
            }
            else -> {
                (parent as ActiveSalesViewModel).also {
                    val dataSnapshot = t as GetActiveSales

                    // Cleared before the putAll below, so groupedSales holds only this snapshot's
                    // groups instead of piling up across calls.
                    it.groupedSales.clear()

                    val listItems = DataAdapter.toListItems(dataSnapshot.activeSales)
                    // Ads go in before the footer, so the footer stays last and the emptiness
                    // check below sees the list with ads included.
                    val adStatus = it.insertAds(listItems)

                    // Example: with 5 sales and endReached false, the list gets the mapped items
                    // and ads, then a SaleListItem(-1) footer. With endReached true, or with an
                    // empty list, no footer is added.
                    if (!dataSnapshot.endReached && listItems.isNotEmpty())
                        listItems.add(SaleListItem(-1))

                    it.hasPendingChange = false
                    it.isLoading = dataSnapshot.endReached
                    it.groupedSales.putAll(dataSnapshot.groupedSales)

                    it.lastId = dataSnapshot.lastId
                    it.itemsLiveData.value = listItems
                    // Traced: any non-empty list gives LOADED, an empty list with endReached true
                    // gives EMPTY, and an empty list with endReached false gives LOADING and
                    // triggers reloadData below.
                    it.stateLiveData.value = when {
                        listItems.isNotEmpty() -> DataAdapter.LoadState.LOADED
                        dataSnapshot.endReached -> DataAdapter.LoadState.EMPTY
                        else -> DataAdapter.LoadState.LOADING
                    }

                    // Nothing to show yet but more pages remain: load the next one.
                    if (listItems.isEmpty() && !dataSnapshot.endReached)
                        it.reloadData()

                    // Logs the number of sales in the snapshot, not listItems.size, so ads and the
                    // footer are not counted.
                    AnalyticsUtils.logSalesLoaded(
                        it.analytics,
                        "activeSales",
                        dataSnapshot.activeSales.size,
                        adStatus
                    )
                }
            }
        }
    }

    /**
     * With tag 1 the token goes to updateClient from the messaging service; any other tag
     * registers it from HighLightsViewModel. Both branches stop early when task.o() is false or
     * task.k() is null or blank, but only the second logs those cases.
     */
    override fun b(task: Task<String>) {
        when (tag) {
            1 -> {
                (parent as MyFirebaseMessagingService).also {
                    if (!task.o())
                        return@also

                    val refreshToken = task.k()
                    if (refreshToken.isNullOrBlank())
                        return@also

                    PerformanceKt.a(Firebase.a)
                    // The same trace instance is handed to both the error and the complete
                    // handler, each built with the service.
                    val updateMonitor = FirebasePerformance.b("client_update")
                    updateMonitor.start()

                    // send the new token to the backend
                    val update = it.repository.updateClient(refreshToken)
                        .e(b4.a_2.c)
                        .c(b4.a_2.c)
                    update.a(
                        r3.c_2(
                            TraceErrorHandler(it, updateMonitor, 0),
                            TraceCompleteHandler(0, it, updateMonitor)
                        )
                    )
                }
            }
            else -> {
                (parent as HighLightsViewModel).also {
                    // register the client with the FCM token
                    if (!task.o()) {
                        AnalyticsUtils.logAppError(
                            it.analytics,
                            "registerClient",
                            "Task failed: ${task.j()?.message}"
                        )
                        return@also
                    }

                    val refreshToken = task.k()
                    if (refreshToken.isNullOrBlank()) {
                        AnalyticsUtils.logAppError(
                            it.analytics,
                            "registerClient",
                            "Invalid refreshToken"
                        )
                        return@also
                    }

                    PerformanceKt.a(Firebase.a)
                    val registrationMonitor = FirebasePerformance.b("client_register")
                    registrationMonitor.start()
                    // The observer is built first so that, after subscribing, the same instance
                    // can go to i.h_2.a together with it.disposables.
                    val observer = r3.c_2(
                        TraceErrorHandler(it, registrationMonitor, 1),
                        TraceCompleteHandler(3, it, registrationMonitor)
                    )
                    it.repository.registerClient(refreshToken)
                        .e(b4.a_2.c)
                        .c(l3.a_2.a())
                        .a(observer)
                    i.h_2.a(observer, it.disposables)
                }
            }
        }
    }

    /**
     * Blocks the calling thread. It sleeps in 20 ms steps until the application reports
     * initialized, then keeps sleeping while loader.state is 3 and emitter.a() is false. The
     * loader result goes to emitter.b only if a() is still false after both loops.
     */
    override fun subscribe(emitter: q_2<Any>) {
        val dataAdapter = parent as DataAdapter

        // wait until the application has finished initializing
        while (!dataAdapter.getApplication<AppSalesApplication>().initialized) {
            Thread.sleep(20L)
        }

        // poll while the loader is in state 3 and the subscriber is still there
        while (dataAdapter.loader.state == 3 && !(emitter as w3.a_2.a_3<Any>).a()) {
            Thread.sleep(20L)
        }

        val onQueryListener = emitter as w3.a_2.a_3<Any>
        if (!onQueryListener.a())
            onQueryListener.b(dataAdapter.loader.result())
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        (parent as SaleListAdapter.ItemViewHolder).also {
            // -1 is RecyclerView.NO_POSITION, meaning the holder has no bound position; returning
            // false leaves the click unconsumed.
            if (it.bindingAdapterPosition == -1) return false

            (it.`this$0`.currentList[it.bindingAdapterPosition] as SaleListItem).item?.let { saleItem ->
                it.`this$0`.listener.invoke(saleItem, item.itemId)
            }
        }

        // Also returned when the row's item is null, in which case the listener is never called.
        return true
    }

    override fun onRefresh() {
        (parent as SearchViewModel).also {
            // A pull during a running search or refresh does nothing, so repeated pulls cannot
            // start overlapping requests from here.
            if (it.searchState.value != SearchViewModel.SearchState.SEARCHING &&
                it.isRefreshing.value != true
            ) {
                // Set before the request starts, so a second pull while it loads hits the guard
                // above.
                it.isRefreshing.value = true

                PerformanceKt.a(Firebase.a)
                val searchLoadMonitor = FirebasePerformance.b("load_search_result")
                searchLoadMonitor.start()
                val search = j(
                    it.repository.searchApps(0, it.query).d(b4.a_2.c),
                    l3.a_2.a()
                )
                val observer = r3.d(
                    com.google.android.datatransport.runtime.scheduling.jobscheduling.e_2(4, it, searchLoadMonitor),
                    com.google.android.datatransport.runtime.scheduling.jobscheduling.f_2(it, searchLoadMonitor)
                )
                search.a(observer)
                i.h_2.a(observer, it.disposables)
            }
        }
    }

    /**
     * Uses the SalesApiFactory context and, unlike SalesApiFactory.toPage, leaves the page's
     * timestamp untouched.
     */
    override fun apply(t: Any): Any {
        return ActiveSalesMapper.toSalesPage((parent as SalesApiFactory).context, t as GetActiveSalesResponse)
    }
}
