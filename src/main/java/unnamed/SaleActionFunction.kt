package unnamed

import androidx.collection.keyIterator
import androidx.room.RxRoom
import com.google.firebase.analytics.ParametersBuilder
import java.util.Locale
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.charts.ChartsFragment

/**
 * kind 0 treats receiver as SalesListFragment and item as ActiveSale. Any other kind treats them
 * as ChartsFragment and ChartsItem. A mismatched type throws ClassCastException.
 */
class SaleActionFunction(val kind: Int, private val receiver: Any) :
    (Any?, Any?) -> Unit {
    override fun invoke(item: Any?, itemId: Any?) {
        when (kind) {
            0 -> (receiver as SalesListFragment).let { fragment ->
                val sale = item as ActiveSale
                val actionId = (itemId as Number).toInt()
                val saleId = sale.activeSaleId
                val countryId = sale.id
                when (actionId) {
                    R.id.action_view_details -> fragment.trackViewSaleDetails(sale)
                    R.id.action_share -> fragment.shareSale(sale)
                    R.id.action_dismiss_app -> fragment.getSalesViewModel().undismissApp(countryId)
                    R.id.action_dismiss_grouping_app -> fragment.getSalesViewModel().dismissApp(countryId)
                    R.id.action_blacklist_dev -> {
                        val viewModel = fragment.getSalesViewModel()
                        val developer = sale.developerName
                        val repository = viewModel.repository
                        val dismissType = viewModel.getDismissType()
                        val dao = repository.getDatabaseHolder().database.developerBlacklistDao()
                        val entry = DeveloperBlacklistEntry(0, dismissType.ordinal, developer)
                        val daoImpl = dao as DeveloperBlacklistDaoImpl
                        val insert = RxRoom.createCompletable(
                            daoImpl.database, false, true, CallbackDispatcher(4, daoImpl, entry)
                        )
                        val completable = gg(insert, RepositoryTask(repository, 5), 1)
                            .e(yn0.c)
                            .b(h2.a())
                        val onComplete = ViewModelAction(1, viewModel, developer)
                        val onError = ConsumerAdapter(ViewModelCallback(viewModel, 0), 29)
                        val observer = cc(0, onError, onComplete)
                        completable.c(observer)
                        viewModel.fs.a(observer)
                        val analytics = fragment.getFirebaseAnalytics()
                        val params = ParametersBuilder().bundle
                        params.putLong("sale_country_id", countryId)
                        params.putLong("sale_id", saleId)
                        // This event is logged right after subscribing. It does not wait for
                        // onComplete or onError.
                        analytics.a(params, "sale_blacklist_dev")
                    }
                    R.id.action_quick_filter -> {
                        val viewModel = fragment.getSalesViewModel()
                        val type = sale.quickFilterType
                        val pendingChildren = viewModel.pendingChildren
                        val appItems = viewModel.appItems
                        val childrenByParent = viewModel.childrenByParent
                        val repository = viewModel.repository
                        // With 50 or more keyword filters for the current dismiss type, only a
                        // toast is shown. The analytics event below is still logged.
                        if (repository.getKeywordFilterFor(viewModel.getDismissType()).size >= 50)
                            viewModel.showToast(R.string.toast_keyword_limit_reached)
                        else {
                            // Only types 1 to 5 have a keyword. Any other type changes nothing,
                            // but the event is still logged.
                            val option = when (type) {
                                1 -> Option(1).apply {
                                    first = R.string.quick_filter_icon_packs
                                    second = "icon pack"
                                }
                                2 -> Option(1).apply {
                                    first = R.string.quick_filter_wallpapers
                                    second = "wallpaper"
                                }
                                3 -> Option(1).apply {
                                    first = R.string.quick_filter_root_apps
                                    second = "root"
                                }
                                4 -> Option(1).apply {
                                    first = R.string.quick_filter_themes
                                    second = "theme"
                                }
                                5 -> Option(1).apply {
                                    first = R.string.quick_filter_watchfaces
                                    second = "watchface"
                                }
                                else -> null
                            }
                            if (option != null) run update@{
                                val text = option.second as String
                                // The stored keyword is uppercased with Locale.US, so it does not
                                // depend on the device locale. Matching below uses the original
                                // lowercase text.
                                val keyword = text.uppercase(Locale.US)
                                val dismissType = viewModel.getDismissType()
                                val filters = repository.getKeywordFilterFor(dismissType)
                                filters.add(keyword)
                                repository.saveKeywordFilter(dismissType, filters)
                                viewModel.setup()
                                viewModel.clearPending()
                                val action = FilterAction(2)
                                action.keywordFilters.add(keyword)
                                viewModel._snackbar = action
                                val new = appItems.value as ArrayList<SaleListItem>
                                val torem = mutableSetOf<SaleListItem>()
                                val torem2 = mutableSetOf<Long>()
                                for (listItem in new) {
                                    val app = listItem.app
                                    // contains is case-sensitive, so only names or tags holding
                                    // the exact lowercase text match. A matched row of viewType 2
                                    // also queues its group for a refresh.
                                    if (app != null && (app.name.contains(text) || app.tags.contains(text))) {
                                        viewModel.pendingChanges.add(listItem)
                                        torem.add(listItem)
                                        if (listItem.viewType == 2) torem2.add(listItem.groupId)
                                    }
                                }
                                new.removeAll(torem)
                                // Every group's children are copied before any are removed, so
                                // pendingChildren keeps the lists as they were.
                                pendingChildren.clear()
                                for (key in childrenByParent.keyIterator()) {
                                    // The key comes from the same map, so a null here throws.
                                    val children = childrenByParent.get(key)!!
                                    pendingChildren.put(key, ArrayList(children))
                                }
                                for (key in childrenByParent.keyIterator()) {
                                    // a missing group stops the update, the event is still logged
                                    val children = childrenByParent.get(key) ?: return@update
                                    // A group that lost children is queued for a refresh.
                                    if (children.removeAll(MatchPredicate(option, 5))) torem2.add(key)
                                }
                                // torem2 is a set, so each group is updated once even when both
                                // loops queued it.
                                for (groupId in torem2) viewModel.updateGroup(new, groupId)
                                appItems.value = new
                                viewModel.updateEmptyState()
                                viewModel.showQuickFilterMessage(option.first)
                            }
                        }
                        val analytics = fragment.getFirebaseAnalytics()
                        val params = AnalyticsUtils.newParameters(analytics).bundle
                        params.putLong("sale_country_id", countryId)
                        params.putLong("sale_id", saleId)
                        analytics.a(params, "sale_quick_filter")
                    }
                }
            }
            else -> {
                val chartsItem = item as ChartsItem
                val actionId = (itemId as Number).toInt()
                val packageName = chartsItem.packageName
                val fragment = receiver as ChartsFragment
                // Share runs only while the fragment has an activity; otherwise nothing happens
                // and no event is logged. Other action ids are ignored.
                if (actionId == R.id.action_view_details) fragment.showAppDetailsSheet(packageName, "charts", null)
                else if (actionId == R.id.action_share) fragment.activity?.let { activity ->
                    AppUtils.shareApp(activity, packageName, chartsItem.title)
                    val analytics = fragment.getFirebaseAnalytics()
                    val params = ParametersBuilder().bundle
                    params.putString("packagename", packageName)
                    params.putString("source", "charts")
                    analytics.a(params, "app_share")
                }
            }
        }
    }
}
