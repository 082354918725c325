package unnamed

import app.filter.FilterType
import android.os.Bundle

import androidx.core.app.ShareCompat

import net.torlatra.appsales.R

abstract class SalesListFragment : CallbackFragment() {

    /**
     * True between onSaveInstanceState and the next onResume, so callers can tell whether state
     * was already saved.
     */
    var wasSaved = false
    lateinit var listAdapter: SaleListAdapter

    val salesViewModel: AppListViewModel
        get() = viewModel as AppListViewModel

    abstract val appViewModel: FilterViewModel
    abstract val settingsViewModel: FilterType

    override fun observeViewModel() {
        super.observeViewModel()

        salesViewModel.activeSales.observe(viewLifecycleOwner) { sales ->
            listAdapter.submitList(sales)
        }
        // A category change only redraws the existing rows, while a filter change triggers
        // loadNextSales.
        appViewModel.selectedCategory.observe(viewLifecycleOwner) {
            listAdapter.notifyDataSetChanged()
        }
        appViewModel.filteredLive.observe(viewLifecycleOwner) {
            salesViewModel.loadNextSales()
        }
    }

    fun bindListCallbacks() {
        salesViewModel.let {
            listAdapter.let { adapter ->
                adapter.onDismiss = it::dismissListItem
                adapter.onLoadNext = it::loadNextSales
                // Reads salesViewModel at call time, unlike the bound references here, which
                // capture the instance now.
                adapter.onRetry = { salesViewModel.loadNextSales() }
                adapter.onContextMenuClick = ::onContextMenuClick
                adapter.onSaleClick = ::viewSale
                adapter.onSaleDetailsClick = ::viewSaleDetails
                adapter.onExpandGroup = it::expandAppGrouping
            }
        }
    }

    open fun shareSale(sale: ActiveSale) {
        activity?.let {
            val title = it.getString(R.string.share_activesale_app_title, sale.name)
            val downloadUrl = it.getString(R.string.config_play_base_url, sale.packageName)
            val shareIntent = ShareCompat.IntentBuilder(it)
                .setType("text/plain")
                .setSubject(title)
                .setText(downloadUrl)
                .intent

            // Sharing starts only when some activity can handle the intent, but the analytics
            // event is logged either way.
            if (shareIntent.resolveActivity(it.packageManager) != null) {
                it.startActivity(shareIntent)
            }

            val analytics = firebaseAnalytics
            val params = Bundle()
            params.putLong("sale_country_id", sale.countryId)
            params.putLong("sale_id", sale.id)
            analytics.logEvent("sale_share", params)
        }
    }

    fun viewSaleDetails(sale: ActiveSale) {
        showAppDetailsSheet(sale.packageName, "sale", null)

        val analytics = firebaseAnalytics
        val params = Bundle()
        params.putLong("sale_country_id", sale.countryId)
        params.putLong("sale_id", sale.id)
        analytics.logEvent("sale_view_details", params)
    }

    override fun onResume() {
        super.onResume()
        wasSaved = false

        // The provider is removed when the view lifecycle is destroyed.
        requireActivity().addMenuProvider(SalesMenuProvider(this), viewLifecycleOwner)
    }

    /**
     * Final, so subclasses cannot skip setting wasSaved.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        wasSaved = true
        super.onSaveInstanceState(outState)
    }
}
