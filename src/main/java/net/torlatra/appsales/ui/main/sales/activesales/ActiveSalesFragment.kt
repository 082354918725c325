/*
 * Shows the active-sales list by inflating the shared filter layout and setting up
 * pull-to-refresh, the progress indicator and a RecyclerView with a SaleListAdapter. View-model
 * LiveData then drives the screen through ActiveSalesObserver. Both the list view model and the
 * filter dialog's view model are activity-scoped, and each resume reloads the default list.
 */
package net.torlatra.appsales.ui.main.sales.activesales

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.R
import unnamed.ActiveSalesObserver
import unnamed.ActiveSalesViewModel
import unnamed.AppListViewModel
import unnamed.EmptyStateView
import unnamed.ErrorViewBinding
import unnamed.FilterBinding
import app.filter.FilterType
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel
import unnamed.ProgressIndicatorHelper
import unnamed.SaleListAdapter

/**
 * A simple [Fragment] subclass representing the list of active sales.
 */
open class ActiveSalesFragment : Hilt_ActiveSalesFragment() {

    override val sharedViewModel: FilterDialogViewModel by activityViewModels()
    override val viewModel: ActiveSalesViewModel by activityViewModels()
    override val salesType: FilterType
        get() = FilterType.ACTIVE_SALES
    /**
     * Non-null from the start of onCreateView until onDestroyView; every setup step reads views
     * through it, so it is assigned first.
     */
    var binding: FilterBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FilterBinding.inflate(inflater, container)

        // Setup SwipeRefreshLayout
        (binding!!.swipeRefreshLayout as SwipeRefreshLayout).setColorSchemeResources(R.color.loading_circle)
        (binding!!.swipeRefreshLayout as SwipeRefreshLayout)
                .setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)

        // Setup progress indicator
        ProgressIndicatorHelper.setup(requireContext(), binding!!.progressIndicator as CircularProgressIndicator)

        // Setup RecyclerView
        with(binding!!) {
            (rvItemlist as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
            // setHasStableIds runs inside apply, before the adapter is attached, because
            // RecyclerView rejects that change once the adapter has observers.
            listAdapter = SaleListAdapter(rvItemlist as RecyclerView, swipeBackground as EmptyStateView,
                    Glide.with(this@ActiveSalesFragment), false).apply {
                setHasStableIds(true)
            }
            (rvItemlist as RecyclerView).adapter = listAdapter
            (rvItemlist as RecyclerView).setHasFixedSize(false)
            (rvItemlist as RecyclerView).itemAnimator?.changeDuration = 0L
            (swipeRefreshLayout as SwipeRefreshLayout).setOnRefreshListener(viewModel::refresh)
            (errorView as ErrorViewBinding).retryButton.setOnClickListener {
                // Retry and pull-to-refresh use different view-model calls: the swipe uses
                // refresh, while the retry button uses fetchApps(false, null).
                viewModel.fetchApps(false, null)
            }
        }

        // Register observers
        observeViewModel()
        // ActiveSalesObserver bound to this fragment handles the view state with selector 0 and
        // the loading flag with selector 1.
        with(viewModel) {
            viewState.observe(
                    viewLifecycleOwner,
                    ActiveSalesObserver(this@ActiveSalesFragment, 0)
            )
            loading.observe(
                    viewLifecycleOwner,
                    ActiveSalesObserver(this@ActiveSalesFragment, 1)
            )
        }
        // Called only after listAdapter is assigned and the observers are registered.
        bindListCallbacks()

        return binding!!.root as FrameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Each resume passes the view model to AppListViewModel.reloadDefault.
        AppListViewModel.reloadDefault(viewModel)
    }
}
