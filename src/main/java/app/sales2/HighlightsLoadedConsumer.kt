/*
 * Applies a finished load, chosen by variant. Variant 0 saves a login display name taken from the
 * constructor argument and refreshes login state, ignoring the emitted value. Any other variant
 * applies an active-sales response to the highlights view model. That path rebuilds the list items
 * with native ads and updates paging and load state. It then schedules a callback with the
 * positions of earlier items, handles the messaging token, re-verifies premium when due, cancels
 * notifications and logs analytics.
 */
package app.sales2

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.collection.forEach
import app.highlights.callbacks.PremiumStatusCallback
import app.highlights.callbacks.PremiumValidationCallback
import app.highlights.callbacks.RemoteConfigListener
import app.sales.api2.CallbackAdapter
import app.sales3.SalesListViewModel
import app.sales3.SaleItem
import api.results.GetActiveSalesResult
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.messaging.FirebaseMessaging
import app.repo.ResponseMapper
import java.util.concurrent.TimeUnit
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel
import n3.Consumer
import rx.addTo

class HighlightsLoadedConsumer(val variant: Int, val owner: Any?, val argument: Any?) : Consumer<Any> {

    override fun accept(t: Any) {
        when (variant) {
            0 -> {
                val repository = owner as Repository
                val loginDisplayName = argument as String
                repository.saveLoginDisplayName(loginDisplayName)
                repository.refreshLoginState()
            }
            else -> {
                val viewModel = owner as HighLightsViewModel
                val oldIds = argument as List<Long>?
                val response = t as GetActiveSalesResult

                // The map is cleared before putAll so that groups from an earlier page don't
                // remain.
                viewModel.highlightIds.clear()

                val listData = SalesListViewModel.toListItems(response.activeSales)
                val adResult = viewModel.insertNativeAds(listData)
                // Ads are inserted before this point, and the id -1 item is added only while more
                // pages exist and the list has content.
                if (!response.endReached && listData.isNotEmpty()) {
                    listData += SaleItem(-1)
                }

                viewModel.isLoading = false
                viewModel.endReached = response.endReached
                viewModel.highlightIds.putAll(response.groupedSales)
                viewModel.lastId = response.lastId

                viewModel.itemsLiveData.value = listData
                // An empty list at the end gives EMPTY; an empty list with more pages stays
                // LOADING and is reloaded below.
                viewModel.stateLiveData.value = when {
                    listData.isNotEmpty() -> SalesListViewModel.LoadState.LOADED
                    response.endReached -> SalesListViewModel.LoadState.EMPTY
                    else -> SalesListViewModel.LoadState.LOADING
                }

                // Positions of the given ids in the list; ids not found directly are looked up by their group
                if (!oldIds.isNullOrEmpty()) {

                    // Each old id maps to the first type-0 item with that id; ids not found give
                    // -1 and are filtered out.
                    val indexes = oldIds.map { oldId ->
                        listData.indexOfFirst { it.id == oldId && it.type == 0 }
                    }.filter { it >= 0 }.f().toMutableList()

                    // Groups are searched only if some ids weren't found. Every group holding any
                    // old id is then collected, and the position of its type-1 item is added. The
                    // lambda's oldIds is the group's own member list.
                    if (indexes.size < oldIds.size) {
                        val groupIds = HashSet<Long>()
                        for (oldId in oldIds) {
                            viewModel.highlightIds.forEach { groupId, oldIds ->
                                if (oldIds.any { it.id == oldId }) {
                                    groupIds += groupId
                                }
                            }
                        }
                        val groupIndexes = groupIds.map {
                            listData.indexOfFirst { item -> item.id == it && item.type == 1 }
                        }
                        indexes += groupIndexes.f()
                    }

                    if (indexes.isNotEmpty()) {
                        // The callback gets the indexes 250 ms later on the main looper, after the
                        // new items have been set.
                        Handler(Looper.getMainLooper()).postDelayed(
                            com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(1, viewModel, indexes),
                            250L
                        )
                    }
                }

                if (listData.isEmpty() && !response.endReached) {
                    viewModel.reloadData()
                }

                val repo = viewModel.repository
                // Without a csid, a FirebaseMessaging request is made with a CallbackAdapter
                // listener; with one, refreshFcmToken runs only if client_update_required is set.
                if (repo.csid == null) {
                    FirebaseMessaging.c().d().b(CallbackAdapter(6, viewModel))
                } else {
                    val prefs = repo.getSharedPrefs().prefs
                    if (prefs.getBoolean("client_update_required", false)) {
                        viewModel.refreshFcmToken()
                    }
                }

                // premiumState must hold a value here, or the !! throws.
                if (repo.premiumState.value!! && repo.csid != null) {
                    val prefs = repo.getSharedPrefs().prefs
                    val lastVerification = prefs
                        .getLong("lpv_timestamp", -1L)
                    val timeSinceLastHours = TimeUnit.MILLISECONDS
                        .toHours(System.currentTimeMillis() - lastVerification)
                    // A missing lpv_timestamp reads as -1, which gives a huge age and forces a
                    // check; for example, 30 hours since the last check passes. Errors go to
                    // PremiumValidationCallback along with the hours, and the subscription joins
                    // the view model's disposables.
                    if (timeSinceLastHours >= 24) {
                        val endpointApiService = repo.getEndpointApiService()
                        val csid = repo.csid
                        val premiumStatus = w3.i_2(
                            w3.a_2(
                                com.google.android.datatransport.runtime.scheduling.jobscheduling.h_2(1, csid, endpointApiService)
                            ),
                            ResponseMapper(2)
                        )
                        val validation = w3.e_2(premiumStatus, com.google.firebase.remoteconfig.b_2(2, repo))
                        val observable = w3.j(validation.d(b4.a_2.c), l3.a_2.a())
                        val onSuccess = PremiumStatusCallback(viewModel, 1)
                        val onError = PremiumValidationCallback(timeSinceLastHours, viewModel)
                        val disposable = r3.d(onSuccess, onError)
                        observable.a(disposable)
                        disposable.addTo(viewModel.disposables)
                    }
                }

                val nm = viewModel.getApplication<Application>()
                    .getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                nm.cancel(1)
                nm.cancel(3)

                viewModel.remoteConfig.a().b(RemoteConfigListener(viewModel))

                val analytics = viewModel.analytics
                val itemCount = response.activeSales.size
                val builder = ParametersBuilder()
                builder.b("type", "highlights")
                // ad_status is the ordinal of the insertNativeAds result; item_count counts the
                // response's sales, not list items with ads or the -1 item.
                builder.a(adResult.ordinal, "ad_status")
                builder.a(itemCount, "item_count")
                analytics.a(builder.a, "sale_list_loaded")
            }
        }
    }
}
