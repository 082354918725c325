/*
 * Drives a sales list screen: bindAdapterCallbacks connects each SaleListAdapter callback to
 * salesViewModel, which holds the rows in itemsLiveData, and observeViewModels pushes each new row
 * list back to the adapter. Long-press actions dismiss, filter, share or open sales, and several
 * of them edit the current rows in place while recording the removed rows in undoItems together
 * with a pendingAction. listAdapter is lateinit, so it must be assigned before
 * bindAdapterCallbacks or observeViewModels runs. stateSaved follows the save and resume callbacks
 * so that the filter dialog opens only while the fragment is resumed.
 */
package app.sales3

import android.app.Application
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.CallSuper
import androidx.core.app.ShareCompat
import androidx.lifecycle.Observer
import com.google.firebase.analytics.ktx.logEvent
import app.format.ItemTextFormatter
import app.consent.BaseActivity
import app.filter.FilterBottomSheetDialog
import app.util.AnalyticsUtils
import app.watchlist.model.ActiveSale
import app.base.BaseFragment
import java.util.Locale
import app.filter.FilterType
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel

abstract class BaseSalesFragment : BaseFragment() {
    companion object {
        const val INITIAL_VALUE = 0
    }

    var stateSaved = false
    abstract val filterType: FilterType
    abstract val filterViewModel: FilterDialogViewModel
    /**
     * Casts whatever viewModel() returns on every read, so a subclass whose viewModel() is not a
     * BaseSalesViewModel fails here with a ClassCastException.
     */
    val salesViewModel: BaseSalesViewModel
        get() = viewModel() as BaseSalesViewModel

    lateinit var listAdapter: SaleListAdapter

    fun bindAdapterCallbacks() {
        // The argument is an adapter position looked up in itemsLiveData. A row of type 0
        // dismisses that single sale and a row of type 1 dismisses the developer grouping, while
        // other types, or rows without a sale, do nothing.
        listAdapter.onDismissListItem = {
            val viewType = salesViewModel.itemsLiveData.value!![it]
            viewType.sale?.run {
                when (viewType.type) {
                    0 -> salesViewModel.dismissItem(id)
                    1 -> salesViewModel.dismissDeveloper(id)
                }
            }
        }
        listAdapter.onLoadNextSales = {
            salesViewModel.loadNextSales()
        }
        listAdapter.onStateChanged = {
            mainViewModel().onListStateChanged(it)
        }
        listAdapter.onItemLongClick = { sale, actionId ->
            when (actionId) {
                // Both blacklist actions add the same developer filter and differ only in the
                // analytics event and its parameters.
                R.id.action_blacklist_app_grouping_dev -> {
                    salesViewModel.addDeveloperFilter(sale.developerName)
                    analytics().logEvent("sale_grouping_blacklist_dev") {
                        param("developer_name", sale.developerName)
                    }
                }
                R.id.action_blacklist_dev -> {
                    salesViewModel.addDeveloperFilter(sale.developerName)
                    analytics().logEvent("sale_blacklist_dev") {
                        param("sale_country_id", sale.id)
                        param("sale_id", sale.activeSaleId)
                    }
                }
                R.id.action_dismiss_app -> salesViewModel.dismissItem(sale.id)
                R.id.action_dismiss_app_grouping -> salesViewModel.dismissDeveloper(sale.id)
                R.id.action_quick_filter -> {
                    // Returning early skips the list update; the event below is logged either way.
                    fun quickFilter() {
                        val repo = salesViewModel.repository
                        // Refuses once 50 or more keywords are stored for this filter type,
                        // posting an error instead of adding another.
                        if (repo.getKeywordFilterFor(salesViewModel.filterType).size >= 50) {
                            salesViewModel.postError(R.string.toast_keyword_limit_reached)
                            return
                        }
                        // A null quick filter for the sale's type means nothing is filtered and
                        // nothing changes.
                        AnalyticsUtils.quickFilterFor(sale.quickFilterType)?.run {
                            // The stored keyword is upper-cased with Locale.US, while the matching
                            // below uses the original keyword with ignoreCase, so both treat the
                            // keyword the same regardless of case.
                            val keyword = this.keyword.toUpperCase(Locale.US)
                            val keywords = repo.getKeywordFilterFor(salesViewModel.filterType)
                            keywords.add(keyword)
                            repo.saveKeywordFilter(salesViewModel.filterType, keywords)

                            // Besides calling loadSales, the code below also edits the rows that
                            // are already shown, in place.
                            salesViewModel.loadSales()

                            salesViewModel.pendingAction = BaseSalesViewModel.FilterAction(2).apply {
                                values.add(keyword)
                            }

                            val itemsLiveData = salesViewModel.itemsLiveData
                            val items = itemsLiveData.value!!

                            salesViewModel.undoItems.clear()
                            items.forEachIndexed { index, viewType ->
                                viewType.sale?.let {
                                    if (it.name.contains(this.keyword, ignoreCase = true)
                                        || it.tags.contains(this.keyword, ignoreCase = true)
                                    ) {
                                        // Each stored index subtracts the matches already
                                        // recorded, so it is the position among the rows that
                                        // remain; for example, matches at 2 and 5 are stored as 2
                                        // and 4.
                                        salesViewModel.undoItems.add(index - salesViewModel.undoItems.size to viewType)
                                    }
                                }
                            }

                            items.removeAll(KeywordMatchPredicate(this))
                            // dismissedSalesByDeveloper holds grouped sales keyed by id. Matching
                            // sales are removed from each group, and that group's row (type 1 with
                            // the same sale id) is dropped when the group becomes empty, or
                            // rebuilt when it lost a sale; groups without a row are skipped.
                            for (i in 0 until salesViewModel.dismissedSalesByDeveloper.size()) {
                                val id = salesViewModel.dismissedSalesByDeveloper.keyAt(i)
                                val list = salesViewModel.dismissedSalesByDeveloper[id] ?: return
                                val containsMatch = list.removeAll(KeywordSalePredicate(this))

                                val found =
                                    items.firstOrNull { it.type == 1 && it.sale?.id == id } ?: continue

                                if (list.isEmpty()) {
                                    items.remove(found)
                                } else if (containsMatch) {
                                    val index = items.indexOf(found)
                                    // The rebuilt row takes the first remaining sale's id and
                                    // combines age text, tags text, icon URLs and joined names
                                    // from all remaining sales.
                                    val groupedItem = list.first().id to ActiveSale.withGrouping(
                                        list.first(),
                                        ItemTextFormatter.ageText(salesViewModel.getApplication<Application>(), list),
                                        ItemTextFormatter.tagsText(salesViewModel.getApplication<Application>(), list),
                                        list.map(ActiveSale::iconUrl),
                                        list.joinToString(transform = SaleNameSelector)
                                    )
                                    items[index] = SaleItem(1, (groupedItem.first), groupedItem.second)
                                }
                            }

                            // Assigning the same mutated list again notifies the observers, which
                            // then hand it to listAdapter.updateList.
                            itemsLiveData.value = items
                            if (items.isEmpty() && salesViewModel.isUndoing) {
                                salesViewModel.stateLiveData.value = BaseSalesViewModel.LoadState.EMPTY
                            }
                            salesViewModel.showSnackbarMessage(stringResId)
                        }
                    }

                    quickFilter()

                    analytics().logEvent("sale_quick_filter") {
                        param("sale_country_id", sale.id)
                        param("sale_id", sale.activeSaleId)
                    }
                }
                R.id.action_share -> {
                    shareSale(sale)
                }
                R.id.action_share_app_grouping -> {
                    // A share starts only for an id present in dismissedSalesByDeveloper; the
                    // analytics event below is logged either way.
                    salesViewModel.dismissedSalesByDeveloper[sale.id]?.run {
                        val subject = getString(R.string.share_sale_grouping_title, sale.name)

                        val sb = StringBuilder()
                        for (groupedSale in this) {
                            // Builds one store link per grouped sale, each followed by a newline.
                            sb.append(getString(R.string.config_play_base_url, groupedSale.packageName))
                                .append("\n")
                        }

                        activity?.run {
                            val intent = ShareCompat.IntentBuilder(this)
                                    .setType("text/plain")
                                    .setSubject(subject)
                                    .setText(sb.toString())
                                    .intent

                            // Starting only when some activity resolves the intent avoids an
                            // ActivityNotFoundException on devices without a share target.
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            }
                        }
                    }

                    analytics().logEvent("sale_grouping_share") {
                        param("developer_name", sale.developerName)
                    }
                }
                R.id.action_view_details -> {
                    viewSaleDetails(sale)
                }
            }
        }
        listAdapter.onItemClick = { sale ->
            activity?.run {
                ItemTextFormatter.openAppDetails(this, sale.packageName, "sale")
                salesViewModel.incrementAppClickCount()
                analytics().logEvent("sale_click") {
                    param("sale_country_id", sale.id)
                    param("sale_id", sale.activeSaleId)
                }
            }
        }
        listAdapter.onHintClick = { sale ->
            viewSaleDetails(sale)
        }
        // Expands a grouping: the row at the clicked position is replaced, in place, by list items
        // built from the sales stored under that row's id. An out-of-range position, or an id with
        // no stored group, changes nothing.
        listAdapter.onSaleIndexClick = {
            val itemsLiveData = salesViewModel.itemsLiveData
            val items = itemsLiveData.value!!
            items.getOrNull(it)?.run {
                salesViewModel.dismissedSalesByDeveloper[this.id]?.let { set ->
                    items.removeAt(it)
                    items.addAll(it, BaseSalesViewModel.toListItems(set))
                    itemsLiveData.value = items
                    sale?.run {
                        salesViewModel.analytics.logEvent("sale_grouping_click") {
                            param("developer_name", developerName)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares the sale name as the subject and its store link as the text; with no activity,
     * nothing happens and no event is logged.
     */
    open fun shareSale(sale: ActiveSale) {
        activity?.run {
            val packageName = sale.packageName
            val title = getString(R.string.share_activesale_app_title, sale.name)
            val desc = getString(R.string.config_play_base_url, packageName)

            val intent = ShareCompat.IntentBuilder(this)
                    .setType("text/plain")
                    .setSubject(title)
                    .setText(desc)
                    .intent

            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }

            analytics().logEvent("sale_share") {
                param("sale_country_id", sale.id)
                param("sale_id", sale.activeSaleId)
            }
        }
    }

    private fun viewSaleDetails(sale: ActiveSale) {
        showAppDetails(sale.packageName, "sale")

        analytics().logEvent("sale_view_details") {
            param("sale_country_id", sale.id)
            param("sale_id", sale.activeSaleId)
        }
    }

    @CallSuper
    override fun observeViewModels() {
        super.observeViewModels()

        salesViewModel.itemsLiveData.observe(viewLifecycleOwner, Observer {
            listAdapter.updateList(it)
        })

        // A clear event from the filter dialog reloads the data, and filter errors are forwarded
        // to the main view model's error subject.
        filterViewModel.clearEvent.observe(viewLifecycleOwner, Observer {
            salesViewModel.reloadData()
        })
        filterViewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            mainViewModel().errorSubject.onNext(it)
        })
    }

    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_sales, menu)
    }

    /**
     * Final, so subclasses share the same menu and filter handling; the filter item is reported as
     * handled even when the dialog is not shown.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == R.id.action_filter) {
                if (!stateSaved) {
                    // Reads selectedIndex by casting the host activity to BaseActivity, so hosting
                    // this fragment in any other activity throws a ClassCastException.
                    FilterBottomSheetDialog(
                            requireContext(),
                            filterType,
                            salesViewModel.repository.isSharedFilterEnabled(),
                            filterViewModel,
                            (activity as BaseActivity).selectedIndex
                    ).also {
                        it.ownerActivity = requireActivity()
                    }.show()
                }
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    override fun onResume() {
        super.onResume()
        stateSaved = false
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }
}
