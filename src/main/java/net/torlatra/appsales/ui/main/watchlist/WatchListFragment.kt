/*
 * Shows the watch list of apps in a pull-to-refresh RecyclerView, with loading, empty and error
 * views layered over it. onCreateView looks up every child view, builds the binding and the
 * adapter, and connects adapter callbacks and LiveData observers to the activity-scoped
 * WatchListViewModel, so data flows from the ViewModel into the render methods. onResume decides
 * whether to reload, optionally with package names to highlight that are taken once from the
 * arguments. A fragment result under the key app_detail_watchlist also forces a reload. The
 * nullable binding is shared by the render methods and is cleared in onDestroyView, after which
 * they do nothing.
 */
package net.torlatra.appsales.ui.main.watchlist

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.os.Handler
import android.os.Looper
import android.view.View.OnClickListener
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.databinding.DualImageBinding
import app.watchlist.HighlightRetryRunnable
import app.watchlist.WatchListAdapter
import app.watchlist.model.WatchListApp
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import unnamed.BaseAppActivity2
import unnamed.BaseHiltFragment
import unnamed.ErrorViewBinding
import unnamed.FilterBinding
import unnamed.WatchListAction
import unnamed.WatchListActionHandler
import unnamed.WatchListFragmentArgs
import unnamed.WatchListHandler

class WatchListFragment : BaseHiltFragment() {

    /**
     * Scoped to the activity, so the same ViewModel, with its loaded list, state and disposables,
     * outlives this fragment's view.
     */
    override val viewModel: WatchListViewModel by activityViewModels()

    /**
     * Set at the end of onCreateView and nulled in onDestroyView; every method here that reads it
     * returns early or does nothing while it is null.
     */
    var binding: FilterBinding? = null
    /**
     * Created anew in onCreateView each time the view is built; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listAdapter: WatchListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_watchlist, container, false)
        // missingId always holds the ID about to be looked up, so a failed lookup names that view
        // in the exception; for example, a layout without error_view leaves it at R.id.error_view.
        var missingId = R.id.empty_view
        val emptyView = ViewBindings.findChildViewById<View>(root, R.id.empty_view)
        if (emptyView != null) {
            val emptyViewBinding = emptyView as FrameLayout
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
                            // The two hint images sit inside swipe_background, so they are looked
                            // up there and fail immediately with their own ID instead of through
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
                                DualImageBinding(swipeBackground as FrameLayout, hintLeft, hintRight)
                            // For this lookup missingId is assigned after the check, and that
                            // assignment runs only when swipe_refresh_layout is not found.
                            val swipeRefreshLayout =
                                ViewBindings.findChildViewById<SwipeRefreshLayout>(root, R.id.swipe_refresh_layout)
                            if (swipeRefreshLayout != null) {
                                val binding = FilterBinding(
                                    root as FrameLayout, emptyViewBinding, errorViewBinding,
                                    progressIndicator, rvItemlist, swipeBackgroundBinding, swipeRefreshLayout, 3
                                )
                                this.binding = binding

                                swipeRefreshLayout.setColorSchemeResources(R.color.loading_circle)
                                swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)

                                progressIndicator.setIndicatorColor(ContextCompat.getColor(requireContext(), R.color.loading_circle))

                                rvItemlist.layoutManager = LinearLayoutManager(requireContext())

                                // The adapter receives the RecyclerView, the swipe background
                                // binding and a Glide request manager bound to this fragment's
                                // lifecycle.
                                listAdapter = WatchListAdapter(rvItemlist, swipeBackgroundBinding, Glide.with(this))
                                listAdapter.setHasStableIds(false)

                                rvItemlist.adapter = listAdapter
                                rvItemlist.setHasFixedSize(false)
                                // A change duration of zero applies item change updates without
                                // the default cross-fade.
                                rvItemlist.itemAnimator?.changeDuration = 0L

                                // A pull gesture and the error view's retry button both go through
                                // viewModel.refresh().
                                swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
                                errorViewBinding.retryButton.setOnClickListener { viewModel.refresh() }

                                // Assign references to the ViewModel methods to the related adapter actions
                                listAdapter.apply {
                                    onItemSwiped = viewModel::removeAppFromWatchlist
                                    supplier = viewModel::loadNextWatchlistApps
                                    onItemClick = WatchListAction(this@WatchListFragment, 1)
                                    onContextMenuClick = this@WatchListFragment::onContextMenuClick
                                    onItemLongClick = WatchListAction(this@WatchListFragment, 2)
                                }

                                // The observers use viewLifecycleOwner, so they are removed when
                                // the view is destroyed and registered again on the next
                                // onCreateView without piling up.
                                viewModel.items.observe(viewLifecycleOwner) { WatchListAction(this@WatchListFragment, 3).invoke(it) }
                                viewModel.state.observe(viewLifecycleOwner) { state -> renderUiState(state) }
                                viewModel.loading.observe(viewLifecycleOwner) { renderPullToRefreshActiveState(it) }
                                viewModel.pendingCategories.observe(viewLifecycleOwner) { highlightApps(it) }
                                // Each snackbar message opens the undo snackbar, while error
                                // messages appear only as a short toast.
                                viewModel.snackbarMessage.observe(viewLifecycleOwner) { showUndoSnackbar(it) }
                                viewModel.errorMessage.observe(viewLifecycleOwner) {
                                    Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                                }

                                return binding.root
                            }
                            missingId = R.id.swipe_refresh_layout
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup above fails; getResourceName turns the ID into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * In the ERROR and EMPTY states the activity's floating action button is shown unless it is
     * already shown or appearing; in every other state, including no state yet,
     * MainActivity.showFabIfHidden is called. Nothing happens while detached, and the cast
     * requires the host to be a MainActivity.
     */
    private fun updateEmptyState() {
        when (viewModel.state.value) {
            WatchListViewModel.LoadState.ERROR, WatchListViewModel.LoadState.EMPTY -> {
                if (activity == null) return
                val mainActivity = activity as MainActivity
                if (!mainActivity.binding.fab.isOrWillBeShown) {
                    mainActivity.binding.fab.show()
                }
            }
            null, WatchListViewModel.LoadState.LOADED, WatchListViewModel.LoadState.LOADING -> activity?.let { (it as MainActivity).showFabIfHidden() }
        }
    }

    /** Ordinal 0 loading (progress, no pull-to-refresh), 1 list, 2 empty view, 3 error view. */
    fun renderUiState(state: WatchListViewModel.LoadState) {
        // Returns early once the view has been destroyed.
        val binding = binding ?: return
        val swipeRefreshLayout = binding.swipeRefreshLayout as SwipeRefreshLayout
        // Pull-to-refresh is disabled only while LOADING, and every other state also stops a
        // running refresh spinner. For EMPTY, refresh is enabled and stopped, the progress and
        // error views are gone and the empty view is visible.
        swipeRefreshLayout.isEnabled = state != WatchListViewModel.LoadState.LOADING
        if (state != WatchListViewModel.LoadState.LOADING) swipeRefreshLayout.isRefreshing = false
        (binding.progressIndicator as View).visibility = if (state == WatchListViewModel.LoadState.LOADING) View.VISIBLE else View.GONE
        (binding.emptyView as View).visibility = if (state == WatchListViewModel.LoadState.EMPTY) View.VISIBLE else View.GONE
        (binding.errorView as ErrorViewBinding).root.visibility = if (state == WatchListViewModel.LoadState.ERROR) View.VISIBLE else View.GONE
        // Keeps the floating action button in step with the state just rendered.
        updateEmptyState()
    }

    /**
     * The safe cast makes this a no-op when binding is null.
     */
    fun renderPullToRefreshActiveState(active: Boolean) {
        (binding?.swipeRefreshLayout as SwipeRefreshLayout?)?.isRefreshing = active
    }

    /** Flashes the rows at the given positions; a row not laid out yet is looked up again (HighlightRetryRunnable). */
    fun highlightApps(positions: List<Int>) {
        // Returns when the view is gone; an empty list does nothing.
        val recyclerView = binding?.rvItemlist as RecyclerView? ?: return
        // The list is scrolled only when exactly one position is highlighted; with several
        // positions it stays where it is.
        if (positions.size == 1) recyclerView.smoothScrollToPosition(positions.first())
        for (position in positions) {
            // Each position gets its own runnable on the main thread, delayed by 100 ms; for
            // positions [2, 5], two runnables run after 100 ms.
            Handler(Looper.getMainLooper()).postDelayed(HighlightRetryRunnable(this, position, 3), 100L)
        }
    }

    /** The removal snackbar offers the undo; when it goes away without it, the undo stack is dropped. */
    private fun showUndoSnackbar(text: String) {
        // Nothing is shown unless the host is a BaseAppActivity2, which supplies the coordinator
        // layout and the anchor view that the snackbar is placed above.
        val host = activity as? BaseAppActivity2 ?: return
        Snackbar.make(host.getCoordinatorLayout(), text, Snackbar.LENGTH_LONG)
            .setAnchorView(host.getAnchorView())
            .setAction(R.string.snackbar_app_dismissed_action) { viewModel.undo() }
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // The undo state is kept when the action was pressed or when another snackbar
                    // replaced this one; a timeout, swipe or manual dismissal clears it.
                    if (event != DISMISS_EVENT_ACTION && event != DISMISS_EVENT_CONSECUTIVE) viewModel.clearUndoState()
                }
            })
            .show()
    }

    /** The row menu: view details, share, remove (WatchListActionHandler). */
    private fun onContextMenuClick(app: WatchListApp, position: Int, action: Int) {
        // Forwards the app, the row position and the chosen menu action unchanged to
        // WatchListActionHandler.
        WatchListActionHandler(3, this, WatchListFragment::class.java, "onContextMenuClick",
            "onContextMenuClick(Lapp/watchlist/model/WatchListApp;II)V", 0).invoke(app, position, action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view references lets the views be collected while the fragment instance
        // itself lives on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val arguments = arguments
        var highlight = false
        var highlightPackageNames: List<String>? = null
        if (arguments != null) {
            // The class loader is set before reading so that any parcelable values in the bundle
            // can be unmarshalled.
            arguments.classLoader = WatchListFragmentArgs::class.java.classLoader
            val packageNames = if (arguments.containsKey("highlightPackageNames")) {
                arguments.getStringArray("highlightPackageNames")
            } else {
                null
            }
            // Only a non-empty highlightPackageNames array triggers the notifications request and
            // a highlighted reload; a missing key or an empty array leaves highlight false.
            if (packageNames != null && packageNames.isNotEmpty()) {
                val watchlistViewModel = viewModel
                // The notifications request is subscribed on the io scheduler, and both its
                // success and its error results are passed back to the ViewModel through
                // WatchListHandler.
                val observer = watchlistViewModel.repository.getWatchListNotifications()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ WatchListHandler(watchlistViewModel, 2).invoke(it) }, { WatchListHandler(watchlistViewModel, 3).invoke(it) })
                // The observer is kept in the ViewModel's disposables, so the reset request is
                // tracked beyond this fragment's resume.
                watchlistViewModel.disposables.add(observer)
                highlightPackageNames = packageNames.toList()
                highlight = true
            }
            // Clearing the arguments consumes them, so a later resume does not repeat the
            // highlight or the request.
            arguments.clear()
        }
        // Elapsed time is counted in whole minutes by integer division, so 660000 ms gives 11 and
        // reloads, while 659999 ms gives 10 and does not. A missing uts_wl timestamp defaults to
        // 0, which makes the elapsed time huge and forces a reload.
        val watchlistViewModel = viewModel
        // Reload when apps are to be highlighted, on the first load or when the last update is older than ten minutes
        if (highlight || watchlistViewModel.state.value == null ||
            (System.currentTimeMillis() - (watchlistViewModel.repository.sharedPrefs.store.sharedPreferences as SharedPreferences)
                .getLong("uts_wl", 0L)) / 60000L > 10L
        ) {
            // highlightPackageNames stays null unless the arguments asked for highlighting.
            watchlistViewModel.loadWatchlist(highlightPackageNames)
        }
        // Runs even without a reload, so the floating action button matches the current state
        // whenever the fragment resumes.
        updateEmptyState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is bound to viewLifecycleOwner, so it is registered for each view and
        // removed with it. Any result under this key reloads the whole list with nothing
        // highlighted, and the result bundle is ignored.
        parentFragmentManager.setFragmentResultListener(
            "app_detail_watchlist",
            viewLifecycleOwner
        ) { _: String, _: Bundle ->
            viewModel.loadWatchlist(null)
        }
    }

}
