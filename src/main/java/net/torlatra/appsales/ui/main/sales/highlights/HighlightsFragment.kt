/*
 * Shows the highlights sale list. It is set up like the active-sales screen but looks up its views
 * by hand and adds observers for fetching status, app switches and scroll-to-top events.
 * onCreateView finds each required view, builds the binding, configures pull-to-refresh, the
 * progress indicator and the RecyclerView adapter, and then subscribes to the activity-scoped
 * HighlightsViewModel. onResume reads one-shot navigation arguments: a non-empty highlightAppIds
 * array switches the reload to those ids, and a notification_id of 1 or 3 first starts a matching
 * repository request. The arguments are cleared afterward, so only the first resume after
 * navigation uses them.
 */
package net.torlatra.appsales.ui.main.sales.highlights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.R
import unnamed.EmptyStateView
import unnamed.ErrorViewBinding
import unnamed.FilterBinding
import app.filter.FilterType
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel
import unnamed.HighlightsEventHandler
import unnamed.HighlightsFragmentArgs
import unnamed.BaseInjectedSalesListFragment
import unnamed.HighlightsObserver
import unnamed.HighlightsViewModel
import unnamed.LinearLayoutBinding
import unnamed.ProgressIndicatorHelper
import unnamed.ResultHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.SaleListAdapter
import unnamed.SwitchObserver
import unnamed.ViewBindingErrors

/**
 * A simple [Fragment] subclass representing the Highlight list.
 */
class HighlightsFragment : BaseInjectedSalesListFragment() {

    override val sharedViewModel: FilterDialogViewModel by activityViewModels()
    override val viewModel: HighlightsViewModel by activityViewModels()
    override val salesType: FilterType
        get() = FilterType.HIGHLIGHTS
    /**
     * Set only after every view lookup succeeds, and cleared in onDestroyView.
     */
    var binding: FilterBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_highlight, container, false)
        // missingId is updated before each lookup, so a failure names the first absent view in
        // this order: empty view, error view, progress indicator, list, swipe background, swipe
        // refresh layout.
        var missingId = R.id.empty_view
        val emptyViewRoot = ViewBindings.findChildViewById<View>(view, R.id.empty_view)
        if (emptyViewRoot != null) {
            val emptyLayout = LinearLayoutBinding(emptyViewRoot as LinearLayout, 1)
            missingId = R.id.error_view
            val errorViewRoot = ViewBindings.findChildViewById<View>(view, R.id.error_view)
            if (errorViewRoot != null) {
                val errorView = ErrorViewBinding.bind(errorViewRoot)
                missingId = R.id.progress_indicator
                val progressIndicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view,
                        R.id.progress_indicator)
                if (progressIndicator != null) {
                    missingId = R.id.rv_itemlist
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_itemlist)
                    if (recyclerView != null) {
                        missingId = R.id.swipe_background
                        val swipeBackgroundRoot = ViewBindings.findChildViewById<View>(view, R.id.swipe_background)
                        if (swipeBackgroundRoot != null) {
                            val swipeBackground = EmptyStateView.bind(swipeBackgroundRoot)
                            missingId = R.id.swipe_refresh_layout
                            val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view,
                                    R.id.swipe_refresh_layout)
                            if (swipeRefresh != null) {
                                // The binding is built only when all six lookups have succeeded;
                                // every setup step below reads views through it.
                                binding = FilterBinding(view as FrameLayout, emptyLayout, errorView, progressIndicator,
                                        recyclerView, swipeBackground, swipeRefresh, 1)

                                // Setup SwipeRefreshLayout
                                swipeRefresh.setColorSchemeResources(R.color.loading_circle)
                                (binding!!.swipeRefreshLayout as SwipeRefreshLayout)
                                        .setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)

                                // Setup progress indicator
                                ProgressIndicatorHelper.setup(requireContext(),
                                        binding!!.progressIndicator as CircularProgressIndicator)

                                // Setup RecyclerView
                                with(binding!!) {
                                    (rvItemlist as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
                                    // Stable ids are enabled inside apply, before the adapter is
                                    // set on the RecyclerView, because RecyclerView refuses that
                                    // change once an adapter has observers. Change animations are
                                    // then turned off, and add, move and remove animations are set
                                    // to 200 ms each.
                                    listAdapter = SaleListAdapter(rvItemlist as RecyclerView, swipeBackground as EmptyStateView,
                                            Glide.with(this@HighlightsFragment), false).apply {
                                        setHasStableIds(true)
                                    }
                                    (rvItemlist as RecyclerView).adapter = listAdapter
                                    (rvItemlist as RecyclerView).setHasFixedSize(false)
                                    (rvItemlist as RecyclerView).itemAnimator?.changeDuration = 0L
                                    (rvItemlist as RecyclerView).itemAnimator?.moveDuration = 200L
                                    (rvItemlist as RecyclerView).itemAnimator?.addDuration = 200L
                                    (rvItemlist as RecyclerView).itemAnimator?.removeDuration = 200L
                                    (swipeRefreshLayout as SwipeRefreshLayout).setOnRefreshListener(viewModel::refresh)
                                    (errorView as ErrorViewBinding).retryButton.setOnClickListener {
                                        // Retry fetches with false and no id list, while
                                        // pull-to-refresh goes to viewModel.refresh.
                                        viewModel.fetchApps(false, null)
                                    }
                                }

                                // Register observers
                                observeViewModel()
                                // The view state and loading flag use HighlightsObserver selectors
                                // 0 and 1, and app switches use selector 2. Fetching status and
                                // scroll-to-top events pass through SwitchObserver(2, ...) to
                                // HighlightsEventHandler selectors 0 and 1.
                                with(viewModel) {
                                    viewState.observe(
                                            viewLifecycleOwner,
                                            HighlightsObserver(this@HighlightsFragment, 0)
                                    )
                                    loading.observe(
                                            viewLifecycleOwner,
                                            HighlightsObserver(this@HighlightsFragment, 1)
                                    )
                                    fetchingStatus.observe(
                                            viewLifecycleOwner,
                                            SwitchObserver(2, HighlightsEventHandler(this@HighlightsFragment, 0))
                                    )
                                    appSwitch.observe(
                                            viewLifecycleOwner,
                                            HighlightsObserver(this@HighlightsFragment, 2)
                                    )
                                    scrollToTop.observe(
                                            viewLifecycleOwner,
                                            SwitchObserver(2, HighlightsEventHandler(this@HighlightsFragment, 1))
                                    )
                                }
                                // Bound only after listAdapter exists and all observers are
                                // registered.
                                bindListCallbacks()

                                return binding!!.root as FrameLayout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; missingId then holds that view's id for the
        // message.
        ViewBindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references; observers registered with viewLifecycleOwner stop with the
        // view.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Check if navigation arguments are used and contain or consist of AppIds
        var withIds = false
        // With these defaults, the load is plain: when there are no arguments or the id array is
        // missing or empty, reload gets false and null.
        var ids: List<Long>? = null
        arguments?.run {
            // The bundle's class loader is set to the one that loaded HighlightsFragmentArgs
            // before containsKey or any getter reads it.
            classLoader = HighlightsFragmentArgs::class.java.classLoader
            val appIds: LongArray? = if (containsKey("highlightAppIds"))
                        getLongArray("highlightAppIds") else null
            // A missing notification_id reads as -1, which matches neither branch below, so no
            // request starts.
            val origin: Int = if (containsKey("notification_id"))
                        getInt("notification_id") else -1
            if (appIds != null && appIds.isNotEmpty()) {
                // Only origins 1 and 3 start a repository request; any other origin still loads
                // the given ids. Each subscription runs on the io scheduler, delivers on the main
                // thread, and is added to the view model's disposables rather than tied to the
                // fragment.
                when (origin) {
                    1 -> {
                        val model = viewModel
                        // Hot-sale notification clicks are logged (ResultHandler 3), errors too (4).
                        model.disposables.add(model.repository.getHotSaleNotifications()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ ResultHandler(model, 3).invoke(it) }, { ResultHandler(model, 4).invoke(it) }))
                    }
                    3 -> {
                        val model = viewModel
                        // Category-sale notification clicks (ResultHandler 0), errors (1).
                        model.disposables.add(model.repository.getCategorySales()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ ResultHandler(model, 0).invoke(it) }, { ResultHandler(model, 1).invoke(it) }))
                    }
                }
                // Example: highlightAppIds [5, 9] with notification_id 3 starts the category-sales
                // request and then leads to reload(true, [5, 9]).
                withIds = true
                ids = appIds.toList()
            }
            // Runs whether or not ids were present, so the next resume finds an empty bundle,
            // falls back to reload(false, null) and does not repeat the notification request.
            clear()
        }

        // Load apps in the list
        viewModel.reload(withIds, ids)
    }
}
