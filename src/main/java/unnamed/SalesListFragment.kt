/*
 * Base fragment for sale lists. It observes the view model's items and the filter clear event,
 * routes adapter callbacks to view model and fragment actions, and shares sales and logs analytics
 * events. It also installs one activity menu provider per resume and records whether instance
 * state has been saved.
 */
package unnamed

import app.filter.FilterType
import android.os.Bundle

import androidx.core.app.ShareCompat
import app.watchlist.model.ActiveSale
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel

import net.torlatra.appsales.R

abstract class SalesListFragment : CallbackFragment() {

    /**
     * True from onSaveInstanceState until the next onResume.
     */
    var wasSaved = false
    lateinit var listAdapter: SaleListAdapter
    private var menuProvider: SalesMenuProvider? = null

    /**
     * Casts the inherited viewModel on every access; a subclass with another view model type gets
     * a ClassCastException here.
     */
    val salesViewModel: AppListViewModel
        get() = viewModel as AppListViewModel

    abstract val sharedViewModel: FilterDialogViewModel
    abstract val salesType: FilterType

    override fun observeViewModel() {
        super.observeViewModel()

        // Observers are bound to viewLifecycleOwner, so they stop with the view and are not
        // doubled when the view is recreated.
        salesViewModel.appItems.observe(viewLifecycleOwner) { sales ->
            SalesListCallback(this, 1).invoke(sales)
        }
        // Saved filters reload the list.
        sharedViewModel.clearEvent.observe(viewLifecycleOwner) {
            AppListViewModel.reloadDefault(salesViewModel)
        }
    }

    /**
     * listAdapter must be assigned before this runs, or the lateinit access throws.
     */
    fun bindListCallbacks() {
        salesViewModel.let {
            listAdapter.let { adapter ->
                // The bodies of dismissListItem, viewSale, trackViewSaleDetails and
                // expandAppGrouping are R8-merged into DispatchingFunctionReference cases 0 to 3.
                adapter.onItemSwiped = { position -> DispatchingFunctionReference(it, 0).invoke(position) }
                // Loading the next page and retrying both call the view model's onRefresh.
                adapter.onLoadNext = it::onRefresh
                adapter.onRetry = { salesViewModel.onRefresh() }
                adapter.onContextMenuClick = { sale, itemId -> SaleActionFunction(0, this).invoke(sale, itemId) }
                adapter.onItemClick = { sale -> DispatchingFunctionReference(this, 1).invoke(sale) }
                adapter.onHeaderClick = { sale -> DispatchingFunctionReference(this, 2).invoke(sale) }
                adapter.onToggleClick = { position -> DispatchingFunctionReference(it, 3).invoke(position) }
            }
        }
    }

    /**
     * Does nothing without an activity; the chooser starts only if some app handles the intent,
     * yet the share event is logged either way.
     */
    open fun shareSale(sale: ActiveSale) {
        activity?.let {
            val title = it.getString(R.string.share_activesale_app_title, sale.name)
            val downloadUrl = it.getString(R.string.config_play_base_url, sale.packageName)
            val shareIntent = ShareCompat.IntentBuilder(it)
                .setType("text/plain")
                .setSubject(title)
                .setText(downloadUrl)
                .intent

            if (shareIntent.resolveActivity(it.packageManager) != null) {
                it.startActivity(shareIntent)
            }

            val analytics = firebaseAnalytics
            val params = Bundle()
            // The sale's id goes out as sale_country_id and activeSaleId as sale_id, the same keys
            // trackViewSaleDetails uses.
            params.putLong("sale_country_id", sale.id)
            params.putLong("sale_id", sale.activeSaleId)
            analytics.logEvent("sale_share", params)
        }
    }

    fun trackViewSaleDetails(sale: ActiveSale) {
        showAppDetailsSheet(sale.packageName, "sale", null)

        val analytics = firebaseAnalytics
        val params = Bundle()
        params.putLong("sale_country_id", sale.id)
        params.putLong("sale_id", sale.activeSaleId)
        analytics.logEvent("sale_view_details", params)
    }

    override fun onResume() {
        super.onResume()
        wasSaved = false

        // The previous provider is removed first, so repeated resumes leave one provider; it is
        // also removed when the view lifecycle is destroyed.
        menuProvider?.let { requireActivity().removeMenuProvider(it) }
        val provider = SalesMenuProvider(this)
        menuProvider = provider
        requireActivity().addMenuProvider(provider, viewLifecycleOwner)
    }

    /**
     * Final, so every save sets wasSaved before the superclass stores state.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        wasSaved = true
        super.onSaveInstanceState(outState)
    }
}
