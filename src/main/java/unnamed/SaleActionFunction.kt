/*
 * Handles a menu action picked for a list row. Kind 0 treats the receiver as a SalesListFragment
 * and the item as an ActiveSale; any other kind treats them as a ChartsFragment and a
 * WatchListChartApp. The menu id then picks the branch. Sale actions go to the fragment or its
 * salesViewModel. Blacklisting a developer writes a row through the blacklist DAO on an io thread.
 * A quick filter saves a keyword, moves matching rows out of the shown list and its groups, and
 * refreshes the groups it touched. Both of these branches log a Firebase Analytics event with the
 * sale's two ids.
 */
package unnamed

import androidx.collection.keyIterator
import androidx.room.RxRoom
import com.google.firebase.analytics.ParametersBuilder
import java.util.Locale
import app.cache.db.DeveloperBlacklistEntity
import app.watchlist.model.ActiveSale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class SaleActionFunction(val kind: Int, private val receiver: Any) :
    (Any?, Any?) -> Unit {
    override fun invoke(item: Any?, itemId: Any?) {
        when (kind) {
            // Any kind other than 0 falls to the charts branch below, so receiver and item must
            // match the kind or the casts throw ClassCastException.
            0 -> (receiver as SalesListFragment).let { fragment ->
                val sale = item as ActiveSale
                val actionId = (itemId as Number).toInt()
                val saleId = sale.activeSaleId
                // The sale's id, not activeSaleId, is what the dismiss calls take and what is
                // logged as sale_country_id; activeSaleId is logged as sale_id.
                val countryId = sale.id
                when (actionId) {
                    R.id.action_view_details -> fragment.trackViewSaleDetails(sale)
                    R.id.action_share -> fragment.shareSale(sale)
                    R.id.action_dismiss_app -> fragment.salesViewModel.dismissItem(countryId)
                    R.id.action_dismiss_grouping_app -> fragment.salesViewModel.dismissApp(countryId)
                    R.id.action_blacklist_dev -> {
                        val viewModel = fragment.salesViewModel
                        val developer = sale.developerName
                        val repository = viewModel.repository
                        // With the shared filter on, every list reads the highlights developers.
                        val dismissType = repository.effectiveFilterType(viewModel.getDismissType())
                        val dao = repository.database.database.devBlacklistDao()
                        // The entry stores the ordinal of the effective dismiss type rather than
                        // its name, so stored rows depend on that enum's declaration order.
                        val entry = DeveloperBlacklistEntity(0, dismissType.ordinal, developer)
                        val insert = dao.insert(entry)
                        // The insert runs on an io thread and reports back on the main thread.
                        // Success runs UiActionTask(1) for this developer, and failure shows
                        // error_code_unknown with the exception.
                        val completable = insert
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        val onComplete = UiActionTask(1, viewModel, developer)
                        val observer = completable.subscribe({ onComplete.run() },
                            { e -> viewModel.showError(R.string.error_code_unknown, e) })
                        viewModel.disposables.add(observer)
                        // The event is logged as soon as the insert is subscribed, before it
                        // completes and whether or not it succeeds.
                        val analytics = fragment.firebaseAnalytics
                        val params = ParametersBuilder().bundle
                        params.putLong("sale_country_id", countryId)
                        params.putLong("sale_id", saleId)
                        analytics.logEvent("sale_blacklist_dev", params)
                    }
                    R.id.action_quick_filter -> {
                        val viewModel = fragment.salesViewModel
                        val type = sale.quickFilterType
                        val pendingChildren = viewModel.pendingChildren
                        val appItems = viewModel.appItems
                        val childrenByParent = viewModel.childrenByParent
                        val repository = viewModel.repository
                        // At 50 or more stored keywords for the current dismiss type, nothing is
                        // added and a toast shows; the analytics event below is still logged.
                        if (repository.getKeywordFilterFor(viewModel.getDismissType()).size >= 50)
                            viewModel.showToast(R.string.toast_keyword_limit_reached)
                        else {
                            // quickFilterType 1 to 5 picks a title and a lower-case query; any
                            // other value yields null, which leaves the filters and list
                            // unchanged.
                            val option = when (type) {
                                1 -> Option(1).apply {
                                    titleResId = R.string.quick_filter_icon_packs
                                    filterQuery = "icon pack"
                                }
                                2 -> Option(1).apply {
                                    titleResId = R.string.quick_filter_wallpapers
                                    filterQuery = "wallpaper"
                                }
                                3 -> Option(1).apply {
                                    titleResId = R.string.quick_filter_root_apps
                                    filterQuery = "root"
                                }
                                4 -> Option(1).apply {
                                    titleResId = R.string.quick_filter_themes
                                    filterQuery = "theme"
                                }
                                5 -> Option(1).apply {
                                    titleResId = R.string.quick_filter_watchfaces
                                    filterQuery = "watchface"
                                }
                                else -> null
                            }
                            if (option != null) run update@{
                                val text = option.filterQuery as String
                                // Stored upper-cased with Locale.US so the saved keyword does not
                                // depend on the device locale, e.g. "icon pack" becomes "ICON
                                // PACK".
                                val keyword = text.uppercase(Locale.US)
                                val dismissType = viewModel.getDismissType()
                                val filters = repository.getKeywordFilterFor(dismissType)
                                filters.add(keyword)
                                repository.saveKeywordFilter(dismissType, filters)
                                viewModel.setup()
                                viewModel.clearPending()
                                val action = FilterAction(2)
                                action.values.add(keyword)
                                viewModel.snackbarState = action
                                // The current list is edited in place and assigned back to
                                // appItems at the end, so observers see it only once every removal
                                // is done.
                                val new = appItems.value as ArrayList<Item>
                                val torem = mutableSetOf<Item>()
                                val torem2 = mutableSetOf<Long>()
                                for (listItem in new) {
                                    val app = listItem.sale
                                    // Matched ignoring case, as the stored upper-case keyword
                                    // matches on the next load. A matched row of viewType 2
                                    // also queues its group for a refresh.
                                    if (app != null && (app.name.contains(text, true) || app.tags.contains(text, true))) {
                                        viewModel.pendingChanges.add(listItem)
                                        torem.add(listItem)
                                        if (listItem.viewType == 2) torem2.add(listItem.groupId)
                                    }
                                }
                                // Matches are collected first and removed after the loop, since
                                // removing from an ArrayList while a for loop iterates it throws
                                // ConcurrentModificationException.
                                new.removeAll(torem)
                                // pendingChildren is refilled with copies of every group's
                                // children before any child is removed below, so it keeps the
                                // lists as they were. Copies are needed because the originals are
                                // edited in place, and the keys are listed first so the map is not
                                // walked while in use.
                                pendingChildren.clear()
                                for (key in childrenByParent.keyIterator().asSequence().toList()) {
                                    val children = childrenByParent.get(key)!!
                                    pendingChildren.put(key, ArrayList(children))
                                }
                                for (key in childrenByParent.keyIterator().asSequence().toList()) {
                                    // a missing group stops the update, the event is still logged
                                    val children = childrenByParent.get(key) ?: return@update
                                    // Every child whose name or tags contain the query is removed,
                                    // and a group that lost any child is queued for updateGroup.
                                    if (children.removeAll { it.name.contains(text, true) || it.tags.contains(text, true) }) torem2.add(key)
                                }
                                // torem2 is a set, so a group hit by several matches is updated
                                // only once.
                                for (groupId in torem2) viewModel.updateGroup(new, groupId)
                                appItems.value = new
                                viewModel.updateEmptyState()
                                viewModel.showSnackbar(option.titleResId)
                            }
                        }
                        // Logged for every quick filter tap, including when the limit was reached
                        // or the type matched no option.
                        val analytics = fragment.firebaseAnalytics
                        val params = ParametersBuilder().bundle
                        params.putLong("sale_country_id", countryId)
                        params.putLong("sale_id", saleId)
                        analytics.logEvent("sale_quick_filter", params)
                    }
                }
            }
            else -> {
                val chartsItem = item as app.watchlist.model.WatchListChartApp
                val actionId = (itemId as Number).toInt()
                val packageName = chartsItem.packageName
                val fragment = receiver as ChartsFragment
                // Details open with source "charts" and a null third argument. Sharing needs the
                // fragment to have an activity, and only then is app_share logged.
                if (actionId == R.id.action_view_details) fragment.showAppDetailsSheet(packageName, "charts", null)
                else if (actionId == R.id.action_share) fragment.activity?.let { activity ->
                    AppUtils.shareApp(activity, packageName, chartsItem.name)
                    val analytics = fragment.firebaseAnalytics
                    val params = ParametersBuilder().bundle
                    params.putString("packagename", packageName)
                    params.putString("source", "charts")
                    analytics.logEvent("app_share", params)
                }
            }
        }
    }
}
