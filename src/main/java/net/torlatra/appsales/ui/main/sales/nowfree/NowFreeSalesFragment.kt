/*
 * Shows a list of sales for the NOW_FREE filter type. It builds the list screen from a binding,
 * feeds a SaleListAdapter, and connects pull-to-refresh and the error retry button to
 * NowFreeViewModel. Both view models are scoped to the host activity, so their state is shared
 * with other fragments there and outlives this view. The binding exists only between onCreateView
 * and onDestroyView, which is why every use of it asserts non-null. Sharing a sale opens the
 * system share sheet and logs an analytics event.
 */
package net.torlatra.appsales.ui.main.sales.nowfree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import net.torlatra.appsales.R
import app.watchlist.model.ActiveSale
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import unnamed.AppListViewModel
import unnamed.EmptyStateView
import unnamed.ErrorViewBinding
import unnamed.HiltFragment2
import unnamed.FilterBinding
import app.filter.FilterType
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel
import unnamed.NowFreeSalesObserver
import unnamed.NowFreeViewModel
import unnamed.ProgressIndicatorHelper
import unnamed.SaleListAdapter

class NowFreeSalesFragment : HiltFragment2() {

    /**
     * Holds the inflated views only while the view exists; it is cleared in onDestroyView so the
     * fragment keeps no views after that.
     */
    var binding: FilterBinding? = null

    val nowFreeViewModel: NowFreeViewModel by activityViewModels()

    val filterViewModel: FilterDialogViewModel by activityViewModels()

    /**
     * Overrides the base class members, so the base class works on the same activity-scoped
     * instances.
     */
    override val viewModel: NowFreeViewModel
        get() = nowFreeViewModel

    override val sharedViewModel: FilterDialogViewModel
        get() = filterViewModel


    override val salesType: FilterType
        get() = FilterType.NOW_FREE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FilterBinding.inflate(inflater, container)

        val swipeRefresh = binding!!.swipeRefreshLayout as SwipeRefreshLayout
        val recyclerView = binding!!.rvItemlist as RecyclerView
        swipeRefresh.setColorSchemeResources(R.color.loading_circle)
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)

        ProgressIndicatorHelper.setup(requireContext(), binding!!.progressIndicator as CircularProgressIndicator)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        listAdapter = SaleListAdapter(recyclerView, binding!!.swipeBackground as EmptyStateView, Glide.with(this), true)
        // Stable ids must be set before the adapter is attached, because RecyclerView rejects the
        // change once the adapter has observers; they let rows stay matched to items across
        // updates.
        listAdapter.setHasStableIds(true)
        recyclerView.adapter = listAdapter

        recyclerView.setHasFixedSize(false)
        val animator = recyclerView.itemAnimator
        // A zero change duration makes a changed row swap instantly instead of cross-fading, so
        // rebinding a row does not flicker.
        animator?.changeDuration = 0L

        swipeRefresh.setOnRefreshListener(nowFreeViewModel::refresh)
        (binding!!.errorView as ErrorViewBinding).retryButton.setOnClickListener {
            nowFreeViewModel.fetchApps(false, null)
        }
        observeViewModel()

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and never pile up across recreated views.
        nowFreeViewModel.viewState.observe(viewLifecycleOwner, NowFreeSalesObserver(this, 0))
        nowFreeViewModel.loading.observe(viewLifecycleOwner, NowFreeSalesObserver(this, 1))
        bindListCallbacks()


        return binding!!.root as FrameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, not only on first display.
        AppListViewModel.reloadDefault(nowFreeViewModel)
    }
    
    override fun shareSale(app: ActiveSale) {
        // Nothing happens if the fragment is not attached to an activity.
        activity?.let {
            ShareCompat.IntentBuilder(it)
                    .setType("text/plain")
                    .setSubject(it.getString(R.string.share_tmpfree_app_title, app.name))
                    .setText(it.getString(R.string.config_play_base_url, app.packageName))
                    .intent.run {
                        // The intent is started only if some app can handle it, which avoids an
                        // ActivityNotFoundException; the analytics event below is logged either
                        // way.
                        if (resolveActivity(it.packageManager) != null)
                            it.startActivity(this)
                    }
            val analytics = firebaseAnalytics
            val bundle = Bundle()
            bundle.putLong("sale_country_id", app.id)
            bundle.putLong("sale_id", app.activeSaleId)
            analytics.logEvent("sale_share", bundle)
        }
    }
}
