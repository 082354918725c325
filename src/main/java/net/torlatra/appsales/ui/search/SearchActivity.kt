/*
 * Builds the search screen: it inflates the search layout, looks up each required child view, and
 * packs them into one binding, throwing if any view is absent. It then sets up the toolbar, swipe
 * refresh, progress indicator and result list, and connects the list adapter's callbacks and the
 * input listeners to the view model. It also observes three view-model streams and a fragment
 * result. The overrides give the base activity the coordinator and app bar and apply padding it
 * computes. Every later step reads the binding, so it must be assigned before anything else in
 * onCreate runs.
 */
package net.torlatra.appsales.ui.search

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.R
import unnamed.AuthCallbacks
import app.search.SearchEditorActionListener
import app.search.SearchResultsAdapter
import unnamed.ErrorViewBinding
import unnamed.GroupingBinding
import unnamed.LinearLayoutBinding
import unnamed.ObserverAdapter
import unnamed.ProgressIndicatorHelper
import unnamed.GeneratedComponentActivity
import unnamed.SearchActivityCallback
import unnamed.SearchClickListener
import unnamed.SearchFragmentResultListener
import unnamed.SearchObserver
import unnamed.SearchRefreshListener

class SearchActivity : GeneratedComponentActivity() {
    /**
     * The base class declares this property; viewModels() creates it lazily on first access,
     * scoped to this activity, so it survives configuration changes.
     */
    override val viewModel: SearchViewModel by viewModels()
    /**
     * This is assigned only at the end of the lookup chain in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException, and onResume and the overrides below all depend on it.
     */
    lateinit var binding: GroupingBinding
    lateinit var listAdapter: SearchResultsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content now draws behind the system bars, which is why the insets listener is attached
        // to the root further down.
        enableEdgeToEdge()
        // The view is inflated with no parent and is not attached, so it is only shown once
        // setContentView runs after all required views have been found.
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        // Bind the layout's views; missingId tracks the first required view that could not be found
        var missingId = R.id.app_bar_layout
        // This stays null unless every nested lookup below succeeds, and only then is the binding
        // built.
        var inflated: GroupingBinding? = null
        // Each level updates missingId before its lookup, so the first null result leaves that
        // view's id behind; for example, if et_search_query is absent, the error names that id and
        // no later view is checked.
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.bt_clear
            val btClear = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_clear)
            if (btClear != null) {
                // The layout root must be a CoordinatorLayout, or this cast throws
                // ClassCastException rather than the missing-view error.
                val root = view as CoordinatorLayout
                missingId = R.id.empty_view
                val emptyView = ViewBindings.findChildViewById<View>(view, R.id.empty_view)
                if (emptyView != null) {
                    // The found view must be a LinearLayout; the same holds for the idle view
                    // further down.
                    val emptyViewBinding = LinearLayoutBinding(emptyView as LinearLayout, 3)
                    missingId = R.id.error_view
                    val errorView = ViewBindings.findChildViewById<View>(view, R.id.error_view)
                    if (errorView != null) {
                        val errorViewBinding = ErrorViewBinding.bind(errorView)
                        missingId = R.id.et_search_query
                        val searchQuery = ViewBindings.findChildViewById<EditText>(view, R.id.et_search_query)
                        if (searchQuery != null) {
                            missingId = R.id.idle_view
                            val idleView = ViewBindings.findChildViewById<View>(view, R.id.idle_view)
                            if (idleView != null) {
                                val idleViewBinding = LinearLayoutBinding(idleView as LinearLayout, 5)
                                missingId = R.id.progress_indicator
                                val progressIndicator = ViewBindings.findChildViewById<CircularProgressIndicator>(
                                    view, R.id.progress_indicator
                                )
                                if (progressIndicator != null) {
                                    missingId = R.id.rv_search_result
                                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(
                                        view, R.id.rv_search_result
                                    )
                                    if (recyclerView != null) {
                                        missingId = R.id.swipe_refresh_layout
                                        val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(
                                            view, R.id.swipe_refresh_layout
                                        )
                                        if (swipeRefreshLayout != null) {
                                            missingId = R.id.toolbar
                                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(
                                                view, R.id.toolbar
                                            )
                                            if (toolbar != null) {
                                                // The root is passed twice, so binding.root and
                                                // binding.coordinatorLayout are the same view.
                                                inflated = GroupingBinding(
                                                    root, appBarLayout, btClear, root, emptyViewBinding,
                                                    errorViewBinding, searchQuery, idleViewBinding,
                                                    progressIndicator, recyclerView, swipeRefreshLayout, toolbar
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message uses the resource name of missingId rather than its raw integer, so it names
        // the view that was missing.
        binding = inflated ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(view)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root as CoordinatorLayout, AuthCallbacks(this))
        // The toolbar acts as the action bar so that the up arrow appears and its click reaches
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(binding.toolbar as MaterialToolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        (binding.appBarLayout as AppBarLayout).setLiftable(true)
        (binding.swipeRefreshLayout as SwipeRefreshLayout).apply {
            setColorSchemeResources(R.color.loading_circle)
            setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)
        }
        ProgressIndicatorHelper.setup(this, binding.progressIndicator as CircularProgressIndicator)
        val layoutManager = LinearLayoutManager(this)
        (binding.recyclerView as RecyclerView).layoutManager = layoutManager
        ((binding.recyclerView as RecyclerView).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // The Glide request manager is tied to this activity's lifecycle, so image loads stop when
        // the activity is destroyed.
        listAdapter = SearchResultsAdapter(
            binding.recyclerView as RecyclerView, Glide.with(this)
        )
        (binding.recyclerView as RecyclerView).adapter = listAdapter
        listAdapter.run {
            // These method references are bound to this view-model instance; the adapter calls
            // back into it directly.
            onWatchListToggleClick = viewModel::toggleWatchListStatus
            action = viewModel::loadNextPage
            onItemClick = SearchActivityCallback(this@SearchActivity, 0)
            onItemLongClick = SearchActivityCallback(this@SearchActivity, 1)
            // The adapter reports scroll state through this, and enableToolbarElevation only has a
            // visible effect because setLiftable(true) was called earlier.
            callback = ::enableToolbarElevation
        }
        (binding.swipeRefreshLayout as SwipeRefreshLayout).setOnRefreshListener(SearchRefreshListener(viewModel))
        (binding.errorView as ErrorViewBinding).retryButton.setOnClickListener(SearchClickListener(this, 0))
        (binding.btClear as MaterialButton).setOnClickListener(SearchClickListener(this, 1))
        (binding.searchQuery as EditText).setOnEditorActionListener(SearchEditorActionListener(this))
        observeViewModel()
        // These observers follow the activity lifecycle: they receive values only while the
        // activity is started and are removed when it is destroyed.
        viewModel.searchState.observe(this, SearchObserver(this, 0))
        viewModel.results
            .observe(this, ObserverAdapter(SearchActivityCallback(this, 2), 8))
        viewModel.progressState.observe(this, SearchObserver(this, 1))
        // Results posted under the key "app_detail_search" are delivered to this listener once the
        // activity is at least started.
        supportFragmentManager.setFragmentResultListener(
            "app_detail_search", this, SearchFragmentResultListener(this, 11)
        )
    }

    override fun onResume() {
        super.onResume()
        (binding.searchQuery as EditText).requestFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen; the method still returns the superclass result
            // rather than true.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Because this override handles every finish, including the up arrow, the custom exit
        // transition always plays.
        super.finish()
        overridePendingTransition(R.anim.activity_finish_transition_enter, R.anim.activity_finish_transition_exit)
    }

    override fun setToolbarOffset(start: Int, end: Int) {
        // Only the horizontal padding changes and the top and bottom are kept; for example,
        // setToolbarOffset(48, 0) gives the root 48 px of left padding and none on the right.
        val root = binding.root as CoordinatorLayout
        root.setPadding(start, root.paddingTop, end, root.paddingBottom)
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        // This is the same view as binding.root, because both fields received the root when the
        // binding was built.
        return binding.coordinatorLayout as CoordinatorLayout
    }

    override fun getAppBarLayout(): AppBarLayout {
        return binding.appBarLayout as AppBarLayout
    }

    override fun setScrollRange(paddingBottom: Int, emptyViewMarginBottom: Int) {
        // The bottom padding lets the last rows scroll clear of whatever covers the bottom, while
        // the left, right and top padding keep their values.
        val recyclerView = binding.recyclerView as RecyclerView
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            paddingBottom,
        )

        (binding.emptyView as LinearLayoutBinding).root.updateLayoutParams<FrameLayout.LayoutParams> {
            // The empty view's parent must use FrameLayout.LayoutParams, or updateLayoutParams
            // throws ClassCastException.
            bottomMargin = emptyViewMarginBottom
        }
    }

    override fun getAnchorView(): View? {
        // This screen supplies no anchor view.
        return null
    }

    /**
     * Called by the list adapter as it scrolls: the liftable app bar lifts while the list is
     * scrolled away from its top.
     */
    fun enableToolbarElevation(enabled: Boolean) {
        (binding.appBarLayout as AppBarLayout).isLifted = enabled
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
