/*
 * Wraps many unrelated one-argument callbacks in a single Kotlin function-reference object, with
 * the integer caseIndex, fixed at construction, choosing which body invoke runs. Some cases are UI
 * actions that cast the stored receiver to a view model, fragment or activity and act on it:
 * dismissing or expanding list rows, opening a sale, adding filter entries, toggling app-bar
 * state. The rest map API responses: they check the success flag, then either build a result
 * object or throw AppSalesApiClientException with the response's error code. The companion tables
 * supply the owner class, name and JVM signature that FunctionReferenceImpl stores as metadata. A
 * case that casts receiver needs a constructor that passed an instance of the expected type; a
 * wrong type fails with ClassCastException inside invoke.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RxRoom
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.ParametersBuilder
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.data.endpointapi.model.BaseResponse
import net.torlatra.appsales.data.endpointapi.model.GetWatchListResponse
import net.torlatra.appsales.data.endpointapi.model.SearchAppsResponse
import net.torlatra.appsales.data.exception.AppSalesApiClientException
import net.torlatra.appsales.ui.main.charts.ChartsFragment
import net.torlatra.appsales.ui.search.SearchActivity
import net.torlatra.appsales.ui.settings.SettingsViewModel
import java.util.Locale
import app.watchlist.model.ActiveSale
import app.cache.db.DismissedAppEntity
import app.filter.FilterBottomSheetDialog
import app.filter.ui.DeveloperFilterView
import app.filter.ui.KeywordFilterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R

/**
 * Arity is 1 in every constructor that fills it in, matching the single p1 parameter of invoke;
 * the owner, name, signature and receiver kept by FunctionReferenceImpl are metadata only and play
 * no part in choosing the body.
 */
class DispatchingFunctionReference : FunctionReferenceImpl, (Any?) -> Any? {

    // Selects which of the merged function bodies runs in invoke.
    @JvmField
    val caseIndex: Int

    /**
     * Unbound form: the receiver slot gets the Class object returned by mapperFor. The mapper
     * cases never read receiver, so this suits them; cases that cast receiver need one of the
     * other constructors.
     */
    constructor(caseIndex: Int) : super(
        1,
        mapperFor(caseIndex),
        mapperClassFor(caseIndex),
        mapperNameFor(caseIndex),
        mapperSignatureFor(caseIndex),
        0
    ) {
        this.caseIndex = caseIndex
    }

    /**
     * Lets the caller pass every piece of metadata directly, with no lookup in the companion
     * tables.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        caseIndex: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.caseIndex = caseIndex
    }

    /**
     * Bound form: receiver is the instance invoke later casts. The metadata only tells 24 apart
     * from everything else, so any other index records addDeveloperFilterItem whatever its body
     * does.
     */
    constructor(receiver: Any?, caseIndex: Int) : super(
        1,
        receiver,
        boundClassFor(caseIndex),
        boundNameFor(caseIndex),
        boundSignatureFor(caseIndex),
        0
    ) {
        this.caseIndex = caseIndex
    }

    /**
     * UI cases return Unit; mapper cases return the mapped result or throw, so callers such as Rx
     * map operators get either a value or an error.
     */
    override fun invoke(p1: Any?): Any? =
        when (caseIndex) {
            0 -> {
                // Precondition: appItems must hold a list and position must index into it, or this
                // throws NullPointerException or IndexOutOfBoundsException.
                val position = (p1 as Number).toInt()
                val vm = receiver as AppListViewModel
                val liveItems = vm.appItems
                val item = liveItems.value!![position]
                val sale = item.sale
                // Rows without a sale, such as headers, are ignored whatever their kind.
                if (sale != null) {
                    val saleId = sale.id
                    // A row of kind 0 is dismissed alone, kind 2 dismisses a group's child, and kind 1
                    // dismisses every child of the group in one batch. Other kinds do nothing.
                    when (item.viewType) {
                        0 -> vm.dismissItem(saleId)
                        1 -> {
                            val value = liveItems.value!!
                            // Linear search for the row whose id equals the sale id; in a list of
                            // five rows where row 3 matches, index stops at 3 and that row is used
                            // as the group head.
                            var index = 0
                            var found = false
                            for (entry in value) {
                                if (entry.id == saleId) {
                                    found = true
                                    break
                                }
                                index++
                            }
                            if (!found) {
                                index = -1
                            }
                            val groupItem = value[index]
                            val groupSale = groupItem.sale
                            if (groupSale != null) {
                                // Children are looked up by the head sale's id; a group with no
                                // list in childrenByParent dismisses nothing.
                                val list = vm.childrenByParent[groupSale.id]
                                if (list != null) {
                                    val repository = vm.repository
                                    // Each child becomes a DismissedAppEntity with id 0.
                                    // currentTimeMillis is read per child, so timestamps within
                                    // one batch can differ by a few milliseconds.
                                    val dismissed = ArrayList<DismissedAppEntity>()
                                    for (child in list) {
                                        dismissed.add(
                                            DismissedAppEntity(
                                                0,
                                                child.packageName,
                                                child.name,
                                                child.developerName,
                                                child.iconUrl,
                                                System.currentTimeMillis()
                                            )
                                        )
                                    }
                                    val dbHolder = repository.database
                                    for (entry in dismissed) {
                                        val iconUrl = entry.iconUrl
                                        if (iconUrl != null) {
                                            iconUrl.startsWith("https://lh3.googleusercontent.com/")
                                        }
                                    }
                                    // insertAll yields a Completable, so nothing is written until
                                    // it is subscribed below.
                                    val dao = dbHolder.database.dismissedAppDao()
                                    val completable = dao.insertAll(dismissed)
                                    // The insert runs on the io scheduler and its callbacks come
                                    // back on the main thread, which is where the completion
                                    // action and showError run.
                                    val saved = completable
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                    // ChangeSubscriber gets the view model, head row, current
                                    // list, head sale and children; it runs only after the whole
                                    // batch insert completes.
                                    val onComplete = ChangeSubscriber(vm, groupItem, value, groupSale, list)
                                    // Any insert failure shows the generic unknown-error message
                                    // together with the throwable.
                                    val observer = saved.subscribe(onComplete) { e -> vm.showError(R.string.error_code_unknown, e) }
                                    // The subscription is kept in the view model's disposables
                                    // rather than dropped.
                                    vm.disposables.add(observer)
                                }
                            }
                        }
                        2 -> vm.dismissApp(saleId)
                    }
                }
                Unit
            }

            1 -> {
                val sale = p1 as ActiveSale
                val fragment = receiver as SalesListFragment
                val activity = fragment.activity
                // A detached fragment has no activity, so neither the app is opened nor any
                // counter or analytics call is made.
                if (activity != null) {
                    AppLinks.openApp(activity, sale.packageName, "sale")
                    val holder = fragment.salesViewModel
                    val repository = holder.repository
                    // The stored click count is read, incremented and written back; with 4 stored,
                    // putInt receives 5.
                    val clickCount = repository.getAppClickCount()
                    repository.sharedPrefs.store.putInt(clickCount + 1, "app_click_count")
                    val analytics = holder.analytics
                    // The count is read again after the write instead of reusing clickCount + 1,
                    // so the user property carries whatever the repository reports after the put.
                    val saleClicks = repository.getAppClickCount()
                    val countText = saleClicks.toString()
                    analytics.setUserProperty("sale_click_count", countText)
                    val firebase = fragment.firebaseAnalytics
                    // The sale's id is logged as sale_country_id and activeSaleId as sale_id.
                    val countryId = sale.id
                    val saleId = sale.activeSaleId
                    val bundle: Bundle = ParametersBuilder().bundle
                    bundle.putLong("sale_country_id", countryId)
                    bundle.putLong("sale_id", saleId)
                    firebase.logEvent("sale_click", bundle)
                }
                Unit
            }

            2 -> {
                val sale = p1 as ActiveSale
                (receiver as SalesListFragment).trackViewSaleDetails(sale)
                Unit
            }

            3 -> {
                val position = (p1 as Number).toInt()
                val vm = receiver as AppListViewModel
                val liveItems = vm.appItems
                val value = liveItems.value!!
                // getOrNull makes an out-of-range position a no-op, unlike case 0.
                val item = value.getOrNull(position)
                if (item != null) {
                    val expanded = item.expanded
                    if (expanded) {
                        // Collapse: drop the child rows of this group.
                        value.removeAll { it.viewType == 2 && it.groupId == item.id }
                    } else {
                        // Expanding inserts child k at position + k + 1, directly under the head;
                        // with the head at 4 and three children they land at 5, 6 and 7, and only
                        // the one at 7 gets lastInGroup. A group with no children list only flips
                        // its expanded flag.
                        val list = vm.childrenByParent[item.id]
                        if (list != null) {
                            var index = 0
                            for (child in list) {
                                val groupKey = item.id
                                val isLast = index == list.size - 1
                                value.add(
                                    position + index + 1,
                                    Item(
                                        viewType = 2,
                                        id = child.id,
                                        sale = child,
                                        groupId = groupKey,
                                        lastInGroup = isLast
                                    )
                                )
                                index++
                            }
                        }
                    }
                    // Insertions all land after position, so the head row is still at position
                    // here; it is replaced by a copy with the opposite expanded value.
                    value[position] = item.copy(expanded = !expanded)
                    // The list was edited in place; assigning it back to value is what notifies
                    // observers.
                    liveItems.value = value
                    val sale = item.sale
                    if (sale != null) {
                        val analytics = vm.analytics
                        val developer = sale.developerName
                        // The same event is logged for expanding and collapsing.
                        val bundle = ParametersBuilder().bundle
                        bundle.putString("developer_name", developer)
                        analytics.logEvent("sale_grouping_click", bundle)
                    }
                }
                Unit
            }

            4 -> {
                val enabled = p1 as Boolean
                val fragment = receiver as ChartsFragment
                // Requires the fragment's view binding to exist and the fragment to be attached,
                // or this throws.
                val binding = fragment.binding!!
                (binding.appBarLayout as AppBarLayout).setExpanded(enabled, true)
                (fragment.requireActivity() as BaseAppActivity2).setAppBarExpanded(enabled)
                Unit
            }

            5 -> {
                val item = p1 as DismissedAppEntity
                val screen = receiver as net.torlatra.appsales.ui.dismissed.RenreNiaViewModel
                // A fresh RestoreDismissedAppFunction bound to the view model does the work for
                // each call.
                renrenia.ui.RestoreDismissedAppFunction(screen).invoke(item)
                Unit
            }

            6,
            7,
            16 -> {
                // These three build a UnitResponseMapper with selector 2 and return its result;
                // their metadata falls to the else entries, mapChangeWatchlistResponse.
                app.repo.UnitResponseMapper(2).apply(p1!!)
            }

            8 -> {
                val response = p1 as jalnobex.json.NewUserResponse
                // Only an explicit true counts as success; false or null throws with the
                // response's error code.
                if (response.success == true) {
                    // A null isNewUser in a successful response fails the cast.
                    val isNew = response.isNewUser as Boolean
                    AuthGoogleUserResult(isNew)
                } else {
                    val code = response.errorCode.toInt()
                    throw AppSalesApiClientException(code)
                }
            }

            9,
            14,
            17,
            18,
            19 -> {
                // The mapper's result is discarded and Unit returned, so for these indices only
                // its exceptions reach the caller.
                app.repo.UnitResponseMapper(0).apply(p1!!)
                Unit
            }

            // Cases 10, 11 and 13 use ResponseMapper with selectors 0, 2 and 1; their metadata
            // names the app-details, premium-status and watch-list-charts mappers.
            10 -> {
                app.repo.ResponseMapper(0).apply(p1!!)
            }

            11 -> {
                app.repo.ResponseMapper(2).apply(p1!!)
            }

            12 -> {
                app.repo.TrendingAppsResponseMapper().apply(p1!!)
            }

            13 -> {
                app.repo.ResponseMapper(1).apply(p1!!)
            }

            15 -> {
                app.repo.SessionResponseMapper(2).apply(p1!!)
            }

            20 -> {
                val response = p1 as BaseResponse
                if (response.success == true) {
                    Unit
                } else {
                    // A failed response without an error code is reported as code 0.
                    val code = response.errorCode ?: 0
                    throw AppSalesApiClientException(code)
                }
            }

            21 -> {
                val response = p1 as GetWatchListResponse
                if (response.success == true) {
                    val endReached = response.endReached as Boolean
                    val priceChangeTimestamp = response.priceChangeTimestamp as Long
                    val serverTimestamp = response.serverTimestamp as Long
                    val loggedIn = response.isLoggedIn as Boolean
                    val apps = response.watchlistApps
                    // A successful response with no app list maps to an empty list, not a failure.
                    val list = if (apps != null) {
                        val out = ArrayList<app.watchlist.model.WatchListApp>(apps.size)
                        for (dto in apps) {
                            // Every field except iconUrl is required; a missing one throws
                            // NullPointerException during mapping.
                            val packageName = dto.packageName!!
                            val name = dto.name!!
                            val developerName = dto.developerName!!
                            val watchCount = dto.watchCount!!
                            var iconUrl = dto.iconUrl
                            // Only non-blank relative icon paths get the image host prefixed:
                            // "abc123" becomes a full URL, while null, blank values and anything
                            // already starting with http are kept as they are.
                            if (iconUrl != null && !iconUrl.isBlank() && !iconUrl.startsWith("http")) {
                                iconUrl = "https://lh3.googleusercontent.com/$iconUrl"
                            }
                            val currency = dto.currency!!
                            val price = dto.price!!
                            val prevPrice = dto.prevPrice!!
                            val priceChange = dto.priceChange!!
                            out.add(app.watchlist.model.WatchListApp(packageName, name, developerName, watchCount, iconUrl, currency, price, prevPrice, priceChange))
                        }
                        out
                    } else {
                        emptyList()
                    }
                    api.results.GetWatchListResult(endReached, priceChangeTimestamp, serverTimestamp, loggedIn, list)
                } else {
                    val code = response.errorCode ?: 0
                    throw AppSalesApiClientException(code)
                }
            }

            22 -> {
                val response = p1 as SearchAppsResponse
                if (response.success == true) {
                    val apps = response.apps
                    val list = if (apps != null) {
                        val out = ArrayList<app.watchlist.model.SearchResultApp>(apps.size)
                        for (dto in apps) {
                            val packageName = dto.packageName!!
                            val name = dto.name!!
                            val developerName = dto.developerName!!
                            val watchCount = dto.watchCount!!
                            var iconUrl = dto.iconUrl
                            if (iconUrl != null && !iconUrl.isBlank() && !iconUrl.startsWith("http")) {
                                iconUrl = "https://lh3.googleusercontent.com/$iconUrl"
                            }
                            val watched = dto.isWatchedByClient as Boolean
                            out.add(app.watchlist.model.SearchResultApp(packageName, name, developerName, watchCount, iconUrl, watched))
                        }
                        out
                    } else {
                        emptyList()
                    }
                    // endReached is required here too and is read only after the list is built.
                    val endReached = response.endReached as Boolean
                    // The result gets a mutable copy of the mapped list.
                    api.results.FindAppsResult(list.toMutableList(), endReached)
                } else {
                    val code = response.errorCode ?: 0
                    throw AppSalesApiClientException(code)
                }
            }

            // Adds a developer filter unless the pending blacklist already holds the exact text. The
            // developers list lives in the sheet's developers page, when that page exists.
            23 -> {
                val text = p1 as String
                val fragment = receiver as FilterBottomSheetDialog
                val filters = fragment.viewModel.pendingKeywords
                if (filters.contains(text)) {
                    Unit
                } else {
                    val pager = fragment.binding!!.viewPager
                    // If the developers page is not currently in the pager's view tree, invoke
                    // returns early and nothing is added.
                    val holder = pager.findViewById<DeveloperFilterView>(R.id.view_filter_page_developers) ?: return Unit
                    val adapter = holder.adapter
                    val list = adapter.developerNames
                    list.add(text)
                    adapter.notifyItemInserted(list.size)
                    (holder.binding.rvBlacklistedDevelopers as RecyclerView).smoothScrollToPosition(adapter.itemCount - 1)
                    holder.binding.llEmpty.visibility = if (adapter.itemCount == 1) View.VISIBLE else View.GONE
                    Unit
                }
            }

            24 -> {
                val text = p1 as String
                val fragment = receiver as FilterBottomSheetDialog
                val set = fragment.viewModel.requireKeywords()
                // Duplicates are checked ignoring case: with "CHESS" already held, "chess" adds
                // nothing.
                if (set.any { entry -> entry.equals(text, ignoreCase = true) }) {
                    Unit
                } else {
                    val pager = fragment.binding!!.viewPager
                    val holder = pager.findViewById<KeywordFilterView>(R.id.view_filter_page_keywords)
                    // A missing keywords page only skips the chip; the keyword is still stored
                    // below.
                    holder?.addKeywordChip(text)
                    val keywords = fragment.viewModel.requireKeywords()
                    // Keywords are stored upper-cased with Locale.ROOT so the stored form does not
                    // depend on the device language, while the chip shows the text as typed.
                    keywords.add(text.uppercase(Locale.ROOT))
                    Unit
                }
            }

            26 -> {
                val item = p1 as app.watchlist.model.SearchResultApp
                (receiver as net.torlatra.appsales.ui.search.SearchViewModel).toggleWatchListStatus(item)
                Unit
            }

            27 -> {
                val enabled = p1 as Boolean
                (receiver as SearchActivity).enableToolbarElevation(enabled)
                Unit
            }

            28 -> {
                val text = p1 as String
                (receiver as SettingsViewModel).redeemVoucherCode(text)
                Unit
            }

            else -> {
                // Every index not listed above, 25 included, removes the watch-list entry at this
                // position.
                val position = (p1 as Number).toInt()
                (receiver as net.torlatra.appsales.ui.main.watchlist.WatchListViewModel).removeAppFromWatchlist(position)
                Unit
            }
        }

    companion object {
        /**
         * The when has only an else branch, so every index gets its mapper Class object as the
         * receiver.
         */
        private fun mapperFor(caseIndex: Int): Any =
            when (caseIndex) {
                else -> mapperClassFor(caseIndex)
            }

        /**
         * Every index not listed here, 8, 12, 21 and 22 included, is recorded with
         * UnitResponseMapper as owner.
         */
        private fun mapperClassFor(caseIndex: Int): Class<*> =
            when (caseIndex) {
                10, 11, 13 -> app.repo.ResponseMapper::class.java
                15 -> app.repo.SessionResponseMapper::class.java
                else -> app.repo.UnitResponseMapper::class.java
            }

        /**
         * Case 20 shares the name mapBaseResponse with 9, 14, 17, 18 and 19; only its signature
         * tells them apart.
         */
        private fun mapperNameFor(caseIndex: Int): String =
            when (caseIndex) {
                8 -> "mapAuthGoogleUserResponse"
                9, 14, 17, 18, 19, 20 -> "mapBaseResponse"
                10 -> "mapGetAppDetailsResponse"
                11 -> "mapGetPremiumStatusResponse"
                12 -> "mapGetWatchListChartByRangeResponse"
                13 -> "mapGetWatchListChartsResponse"
                15 -> "mapRegisterClientResponse"
                21 -> "mapGetWatchListResponse"
                22 -> "mapSearchAppsResponse"
                else -> "mapChangeWatchlistResponse"
            }

        /**
         * Signatures use JVM descriptor form: name, parameter types in parentheses, then the
         * return type, with V for void.
         */
        private fun mapperSignatureFor(caseIndex: Int): String =
            when (caseIndex) {
                8 -> "mapAuthGoogleUserResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/AuthGoogleUserResponse;)Lnet/torlatra/appsales/data/objects/result/AuthGoogleUserResult;"
                9, 14, 17, 18, 19 -> "mapBaseResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/BaseResponse;)V"
                10 -> "mapGetAppDetailsResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/GetAppDetailsResponse;)Lnet/torlatra/appsales/data/objects/result/GetAppDetailsResult;"
                11 -> "mapGetPremiumStatusResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/GetPremiumStatusResponse;)Lnet/torlatra/appsales/data/objects/result/GetPremiumStatusResult;"
                12 -> "mapGetWatchListChartByRangeResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/GetWatchListChartByRangeResponse;)Lnet/torlatra/appsales/data/objects/result/GetWatchListChartResult;"
                13 -> "mapGetWatchListChartsResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/GetWatchListChartsResponse;)Lnet/torlatra/appsales/data/objects/result/GetWatchListChartsResult;"
                15 -> "mapRegisterClientResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/RegisterClientResponse;)Lnet/torlatra/appsales/data/objects/result/RegisterClientResult;"
                // Case 20's mapBaseResponse takes the endpoint-API BaseResponse type, unlike the
                // backend-model one used by cases 9, 14, 17, 18 and 19.
                20 -> "mapBaseResponse(Lnet/torlatra/appsales/data/endpointapi/model/BaseResponse;)V"
                21 -> "mapGetWatchListResponse(Lnet/torlatra/appsales/data/endpointapi/model/GetWatchListResponse;)Lnet/torlatra/appsales/data/objects/result/GetWatchListResult;"
                22 -> "mapSearchAppsResponse(Lnet/torlatra/appsales/data/endpointapi/model/SearchAppsResponse;)Lnet/torlatra/appsales/data/objects/result/SearchAppsResult;"
                else -> "mapChangeWatchlistResponse(Lcom/torlatra/backend/appSalesClientApiV3/model/ChangeWatchListResponse;)Lnet/torlatra/appsales/data/objects/result/ChangeWatchListResult;"
            }

        private fun boundClassFor(caseIndex: Int): Class<*> =
            when (caseIndex) {
                // Both branches return the same class, so every bound reference is owned by
                // FilterBottomSheetDialog.
                24 -> FilterBottomSheetDialog::class.java
                else -> FilterBottomSheetDialog::class.java
            }

        private fun boundNameFor(caseIndex: Int): String =
            when (caseIndex) {
                // Only case 24 is recorded as the keyword method; any other bound index is
                // recorded as the developer method.
                24 -> "addKeywordFilterItem"
                else -> "addDeveloperFilterItem"
            }

        private fun boundSignatureFor(caseIndex: Int): String =
            when (caseIndex) {
                24 -> "addKeywordFilterItem(Ljava/lang/String;)V"
                else -> "addDeveloperFilterItem(Ljava/lang/String;)V"
            }
    }
}
