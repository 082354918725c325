package net.torlatra.appsales.ui.main.watchlist

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.R
import net.torlatra.appsales.data.objects.WatchListApp
import net.torlatra.appsales.ui.main.MainActivity
import unnamed.BaseHiltFragment
import unnamed.CallbackObserver
import unnamed.EmptyViewBinding
import unnamed.ErrorViewBinding
import unnamed.FilterBinding
import unnamed.ProgressIndicatorHelper
import unnamed.SchedulerProvider
import unnamed.State
import unnamed.SwipeBackgroundBinding
import unnamed.WatchListAdapter
import unnamed.WatchListFragmentArgs
import unnamed.WatchlistViewModel

class WatchListFragment : BaseHiltFragment() {

    override val viewModel: WatchlistViewModel by activityViewModels()

    private var binding: FilterBinding? = null
    private lateinit var listAdapter: WatchListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_watchlist, container, false)
        // missingId always holds the ID of the next view to look up, so the final throw names the
        // first required view that the layout lacks.
        var missingId = R.id.empty_view
        val emptyView = ViewBindings.findChildViewById<View>(root, R.id.empty_view)
        if (emptyView != null) {
            val emptyViewBinding = EmptyViewBinding(emptyView as FrameLayout, 11)
            missingId = R.id.error_view
            val errorView = ViewBindings.findChildViewById<View>(root, R.id.error_view)
            if (errorView != null) {
                val errorViewBinding = ErrorViewBinding.bind(errorView)
                missingId = R.id.progress_indicator
                val progressIndicator =
                    ViewBindings.findChildViewById<CircularProgressIndicator>(root, R.id.progress_indicator)
                if (progressIndicator != null) {
                    missingId = R.id.rv_itemlist
                    val rvItemlist = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_itemlist)
                    if (rvItemlist != null) {
                        missingId = R.id.swipe_background
                        val swipeBackground = ViewBindings.findChildViewById<View>(root, R.id.swipe_background)
                        if (swipeBackground != null) {
                            // The two hint images are looked up inside the swipe background rather
                            // than the root, so they throw straight away instead of going through
                            // missingId.
                            val hintLeft = ViewBindings.findChildViewById<ImageView>(
                                swipeBackground,
                                R.id.iv_dismiss_hint_left
                            ) ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                        swipeBackground.resources.getResourceName(R.id.iv_dismiss_hint_left)
                            )
                            val hintRight = ViewBindings.findChildViewById<ImageView>(
                                swipeBackground,
                                R.id.iv_dismiss_hint_right
                            ) ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                        swipeBackground.resources.getResourceName(R.id.iv_dismiss_hint_right)
                            )
                            val swipeBackgroundBinding =
                                SwipeBackgroundBinding(swipeBackground as FrameLayout, hintLeft, hintRight, 1)
                            val swipeRefreshLayout =
                                ViewBindings.findChildViewById<SwipeRefreshLayout>(root, R.id.swipe_refresh_layout)
                            if (swipeRefreshLayout != null) {
                                val binding = FilterBinding(
                                    root as FrameLayout, emptyViewBinding, errorViewBinding,
                                    progressIndicator, rvItemlist, swipeBackgroundBinding, swipeRefreshLayout, 3
                                )
                                this.binding = binding

                                binding.swipeRefreshLayout.setColorSchemeResources(R.color.loading_circle)
                                binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)

                                ProgressIndicatorHelper.setColors(requireContext(), binding.progressIndicator)

                                binding.rvItemlist.layoutManager = LinearLayoutManager(requireContext())

                                listAdapter = WatchListAdapter(binding.rvItemlist, binding.swipeBackground, Glide.with(this))
                                listAdapter.setHasStableIds(false)

                                binding.rvItemlist.adapter = listAdapter
                                binding.rvItemlist.setHasFixedSize(false)
                                // A zero change duration stops the cross-fade when an item is
                                // rebound with new content.
                                binding.rvItemlist.itemAnimator?.changeDuration = 0L

                                binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
                                binding.errorView.btnRetry.setOnClickListener { viewModel.refresh() }

                                // Assign references to the ViewModel methods to the related adapter actions
                                listAdapter.apply {
                                    removeAction = viewModel::removeAppFromWatchlist
                                    supplier = viewModel::loadNextWatchlistApps
                                    selector = { item: WatchListApp -> viewModel.selectItem(item) }
                                    contextMenuAction = this@WatchListFragment::onContextMenuClick
                                    swipeAction = { item: WatchListApp -> viewModel.selectItem(item) }
                                    clickAction = { item: WatchListApp -> viewModel.selectItem(item) }
                                }

                                super.onViewCreatedInternal()

                                // Null lists are skipped, so the adapter keeps its current items.
                                viewModel.items.observe(viewLifecycleOwner) { it?.let(listAdapter::submitList) }
                                viewModel.uiState.observe(viewLifecycleOwner) { state ->
                                    binding.swipeRefreshLayout.isRefreshing = false
                                    binding.progressIndicator.visibility =
                                        if (state == State.LOADING) View.VISIBLE else View.GONE
                                    updateEmptyState()
                                }

                                viewModel.isLoading.observe(viewLifecycleOwner) {
                                    // The empty state is re-evaluated only when loading finishes,
                                    // not when it starts.
                                    if (!it) updateEmptyState()
                                }

                                viewModel.disposables.observe(viewLifecycleOwner) {
                                    listAdapter.nextRequestDisposables = it
                                }

                                return binding.root
                            }
                            // Only reached when the swipe refresh layout is missing, since every
                            // other branch either returns or skips this line.
                            missingId = R.id.swipe_refresh_layout
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    private fun updateEmptyState() {
        when (viewModel.uiState.value) {
            State.ERROR, State.REFRESH -> {
                // Without an activity there is no MainActivity fab to update.
                if (activity == null) return
                val mainActivity = activity as MainActivity
                if (!(mainActivity.binding.fab as FloatingActionButton).k()) {
                    (mainActivity.binding.fab as FloatingActionButton).m(null, true)
                }
            }
            null, State.MAIN, State.LOADING -> activity?.let { (it as MainActivity).showFabIfHidden() }
        }
    }

    private fun onContextMenuClick(app: WatchListApp, action: Int, position: Int) {
        when (action) {
            // Other context menu actions are ignored.
            R.id.view_latest_reviews -> viewListener?.onViewReviews(app)
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held until the
        // fragment itself is destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val arguments = arguments
        var highlight = false
        var highlightPackageNames: List<String>? = null
        if (arguments != null) {
            // The class loader is set before any entry is read, so bundled values unparcel with
            // the same loader as the generated args class.
            arguments.classLoader = WatchListFragmentArgs::class.java.classLoader
            val packageNames = if (arguments.containsKey("highlightPackageNames")) {
                arguments.getStringArray("highlightPackageNames")
            } else {
                null
            }
            // An empty array counts as no highlight, so notifications are reset only when there
            // are package names to show.
            if (packageNames != null && packageNames.isNotEmpty()) {
                val watchlistViewModel = viewModel
                val observer = CallbackObserver(
                    2,
                    watchlistViewModel::onNotificationsReset,
                    watchlistViewModel::onNotificationsResetFailed
                )
                watchlistViewModel.repository.resetWatchlistNotifications()
                    .subscribeOn(SchedulerProvider.io)
                    .subscribe(observer)
                // The observer is kept in the ViewModel's subscriptions, so the reset request is
                // tracked beyond this fragment's resume.
                watchlistViewModel.subscriptions.add(observer)
                highlightPackageNames = packageNames.toList()
                highlight = true
            }
            // Clearing the arguments means a later resume neither highlights again nor resets
            // notifications again.
            arguments.clear()
        }
        val watchlistViewModel = viewModel
        // Reload when apps are to be highlighted, on the first load or when the last update is older than ten minutes
        if (highlight || watchlistViewModel.uiState.value == null ||
            (System.currentTimeMillis() - (watchlistViewModel.repository.sharedPrefs.store.sharedPreferences as SharedPreferences)
                .getLong("uts_wl", 0L)) / 60000L > 10L
        ) {
            watchlistViewModel.loadWatchlist(highlightPackageNames)
        }
        updateEmptyState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any result from the app detail screen reloads the whole watchlist without highlighting.
        // The listener is removed with the view lifecycle.
        parentFragmentManager.setFragmentResultListener(
            "app_detail_watchlist",
            viewLifecycleOwner
        ) { _: String, _: Bundle ->
            viewModel.loadWatchlist(null)
        }
    }

}
