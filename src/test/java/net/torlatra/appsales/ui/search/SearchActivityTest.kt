/*
 * Robolectric tests that drive the search screen against a BackendServer started on port 8765
 * before each test and stopped after it. Each test opens search the way the app does, through the
 * main screen's button, and waits for the client's session to answer. It then types queries and
 * fires the keyboard's search action, and checks the list, toasts, empty and error views, paging,
 * pull to refresh, bookmark toggling, the store intent and the detail sheet. Tests that stop the
 * server start a new one on the same port and assign it to the field, so tearDown stops the
 * running instance.
 */
package net.torlatra.appsales.ui.search

import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.installStoreAndShareTargets
import net.torlatra.appsales.pullToRefresh
import net.torlatra.appsales.layOut
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.search.SearchResultsAdapter
import net.torlatra.appsales.AppSalesApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import unnamed.BottomSheetAppDetailFragment

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SearchActivityTest {
    /**
     * Reassigned by the tests that restart the backend; tearDown stops whichever instance the
     * field holds last.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the search screen as the program does: the main screen's add-apps button. */
    private fun openSearch(): SearchActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen registers the client with the backend on start; the highlights show once it has.
        val highlights = main.findViewById<RecyclerView>(R.id.rv_itemlist)!!
        // The result of idleUntil is not asserted here; awaitSession below is the step that fails
        // the test if the client never gets a working session.
        idleUntil { (highlights.adapter?.itemCount ?: 0) > 1 }
        main.binding.fab.performClick()
        // The intent the button started is handed to buildActivity unchanged, so the search screen
        // receives the same extras as in the app.
        val intent = shadowOf(main).nextStartedActivity!!
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        awaitSession()
        return search
    }

    /**
     * Read on each access from the running application, so it always reaches the application
     * instance of the current test.
     */
    private val repository get() = (RuntimeEnvironment.getApplication() as AppSalesApplication).repository

    /**
     * Waits until the client's session answers on the backend: the main screen registered it at start with the token
     * that FCM holds for this install (HomeCallbacks kind 1).
     */
    private fun awaitSession() =
        assertTrue(idleUntil { repository.csid != null && runCatching { repository.searchApps(0, "x").blockingGet() }.isSuccess })

    /**
     * Defaults to LOADED; tests that expect EMPTY or ERROR pass that state. The layout pass
     * afterwards attaches the row views, so children and view holders can be found.
     */
    private fun searched(activity: SearchActivity, query: String, state: SearchViewModel.UiState = SearchViewModel.UiState.LOADED) {
        submit(activity, query)
        assertTrue(idleUntil { activity.viewModel.searchState.value == state })
        layOut(activity.window.decorView)
    }

    private fun list(activity: SearchActivity) = activity.findViewById<RecyclerView>(R.id.rv_search_result)!!

    /**
     * Items whose app is null are dropped, so only app rows are counted.
     */
    private fun apps(activity: SearchActivity) = activity.listAdapter.items.mapNotNull { it.app }

    /**
     * Lays the window out first so the row is bound. If no item has the package, indexOfFirst
     * gives -1, no holder is found and the cast throws.
     */
    private fun holderOf(activity: SearchActivity, packageName: String): SearchResultsAdapter.AppViewHolder {
        layOut(activity.window.decorView)
        val at = activity.listAdapter.items.indexOfFirst { it.app?.packageName == packageName }
        return list(activity).findViewHolderForAdapterPosition(at) as SearchResultsAdapter.AppViewHolder
    }

    /**
     * Blocks on the repository call and returns the package names in server order; a null app list
     * gives an empty list.
     */
    private fun serverWatchList() = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.orEmpty().map { it.packageName }

    private fun submit(activity: SearchActivity, query: String) {
        val field = activity.findViewById<EditText>(R.id.et_search_query)!!
        field.setText(query)
        // Firing IME_ACTION_SEARCH on the field follows the same path as the keyboard's search
        // key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aQueryFromTheKeyboardListsTheBackendsMatchingApps() {
        val activity = openSearch()
        // Spaces around and between the words are trimmed and collapsed before the search.
        submit(activity, "  knight  labs ")
        val list = activity.findViewById<RecyclerView>(R.id.rv_search_result)!!
        idleUntil { activity.viewModel.searchState.value == SearchViewModel.UiState.LOADED }
        layOut(list)
        // Only the laid-out child views are read, and turning them into sets ignores order and
        // repeated names.
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }.toSet()
        assertEquals(setOf("Pocket Chess Pro", "Dungeon Quest"), names)
        assertEquals(setOf("Knight Labs"), (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_devname)?.text?.toString() }.toSet())
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun aTwoLetterQueryShowsTheToastAndListsNothing() {
        val activity = openSearch()
        submit(activity, "ab")
        // Runs the main looper's pending tasks so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_min_char_count, 3), ShadowToast.getTextOfLatestToast())
        assertEquals(SearchViewModel.UiState.IDLE, activity.viewModel.searchState.value)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_search_result)!!.adapter!!.itemCount)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val activity = openSearch()
        searched(activity, "com.example")
        assertEquals(10, apps(activity).size)
        // Each retry lays out again and scrolls to the last adapter position, which makes the list
        // reach its end and load the next page. The loop stops once 10 plus 5 apps are held.
        assertTrue(idleUntil {
            layOut(activity.window.decorView)
            list(activity).scrollToPosition(activity.listAdapter.itemCount - 1)
            apps(activity).size == 15
        })
        // Fifteen distinct package names show that the second page added new apps and repeated
        // none from the first.
        assertEquals(15, apps(activity).map { it.packageName }.toSet().size)
        assertTrue(activity.listAdapter.items.none { it.type == -1 })
    }

    @Test
    fun pullToRefreshShowsTheServersCurrentWatchState() {
        val activity = openSearch()
        searched(activity, "knight labs")
        val first = apps(activity).first()
        assertFalse(first.isWatched)
        // The watch state is changed on the server directly, bypassing the row, so only the
        // refresh can bring it onto the screen.
        repository.addAppToWatchList(first.packageName).blockingGet()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
        pullToRefresh(swipe)
        assertTrue(idleUntil { apps(activity).firstOrNull { it.packageName == first.packageName }?.isWatched == true })
        // The refresh counts as ended only once the view model's progress is false and the swipe
        // layout no longer spins.
        assertTrue(idleUntil { activity.viewModel.progressState.value == false })
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun clearEmptiesTheFieldAndOpensTheKeyboard() {
        val activity = openSearch()
        val field = activity.findViewById<EditText>(R.id.et_search_query)!!
        field.setText("dungeon")
        // Focus is cleared first, so hasFocus afterwards shows that the clear button requested
        // focus itself.
        field.clearFocus()
        activity.findViewById<View>(R.id.bt_clear)!!.performClick()
        assertEquals("", field.text.toString())
        assertTrue(field.hasFocus())
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    @Test
    fun aQueryWithoutMatchesShowsTheEmptyView() {
        val activity = openSearch()
        searched(activity, "no such app anywhere", SearchViewModel.UiState.EMPTY)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view)!!.visibility)
        assertEquals(0, apps(activity).size)
    }

    @Test
    fun aFailedSearchShowsTheErrorViewAndRetrySearchesAgain() {
        val activity = openSearch()
        // With the server stopped, the search fails and the screen enters ERROR before the retry
        // is tested.
        server.stop()
        searched(activity, "knight labs", SearchViewModel.UiState.ERROR)
        val error = activity.findViewById<View>(R.id.error_view)!!
        assertEquals(View.VISIBLE, error.visibility)
        server = BackendServer.start(8765)
        // The new server must answer the session before retry, or the retried search would fail as
        // well.
        awaitSession()
        error.findViewById<View>(R.id.bt_retry)!!.performClick()
        assertTrue(idleUntil { activity.viewModel.searchState.value == SearchViewModel.UiState.LOADED })
        assertEquals(setOf("Pocket Chess Pro", "Dungeon Quest"), apps(activity).map { it.name }.toSet())
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun theRowsBookmarkAddsAndRemovesTheAppAndRevertsOnError() {
        val activity = openSearch()
        searched(activity, "knight labs")
        val app = apps(activity).first()
        // First tap adds the app; the wait ends once the package leaves pendingWatchListChanges,
        // meaning the request finished.
        holderOf(activity, app.packageName).binding.toggleView.performClick()
        assertTrue(idleUntil { app.packageName !in activity.viewModel.pendingWatchListChanges })
        assertEquals(listOf(app.packageName), serverWatchList())
        assertEquals(activity.getString(R.string.toast_app_added_to_wl, app.name, 1, 10), ShadowToast.getTextOfLatestToast())
        // The icon is checked through the drawable's source resource: after adding, the row shows
        // the minus bookmark.
        assertEquals(R.drawable.ic_bookmark_minus, shadowOf(holderOf(activity, app.packageName).binding.toggleView.drawable).createdFromResId)

        holderOf(activity, app.packageName).binding.toggleView.performClick()
        assertTrue(idleUntil { app.packageName !in activity.viewModel.pendingWatchListChanges })
        assertEquals(emptyList<String>(), serverWatchList())
        assertEquals(activity.getString(R.string.toast_app_removed_from_wl, app.name, 0, 10), ShadowToast.getTextOfLatestToast())

        server.stop()
        // With the server down, the tap still flips isWatched to true at once; once the failed
        // request leaves the pending set, the row returns to false and the plus icon.
        holderOf(activity, app.packageName).binding.toggleView.performClick()
        assertEquals(true, apps(activity).first { it.packageName == app.packageName }.isWatched)
        assertTrue(idleUntil { app.packageName !in activity.viewModel.pendingWatchListChanges })
        assertEquals(false, apps(activity).first { it.packageName == app.packageName }.isWatched)
        assertEquals(R.drawable.ic_bookmark_plus, shadowOf(holderOf(activity, app.packageName).binding.toggleView.drawable).createdFromResId)
    }

    @Test
    fun tapOnARowOpensTheAppInTheStore() {
        installStoreAndShareTargets()
        val activity = openSearch()
        searched(activity, "knight labs")
        val app = apps(activity).first()
        holderOf(activity, app.packageName).binding.root.performClick()
        // The started intent is taken from the application's shadow, where the activity's
        // startActivity is recorded here.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.contains("id=" + app.packageName))
    }

    @Test
    fun longPressOpensTheSheetAndItsWatchStateComesBackToTheRow() {
        val activity = openSearch()
        searched(activity, "knight labs")
        val app = apps(activity).first()
        holderOf(activity, app.packageName).binding.root.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cast to a nullable type, so a missing sheet fails assertNotNull instead of the cast.
        val sheet = activity.supportFragmentManager.findFragmentByTag("AppDetailBottomSheetM3") as BottomSheetAppDetailFragment?
        assertNotNull(sheet)
        assertEquals(app.packageName, sheet!!.requireArguments().getString("packagename"))
        // The sheet shows the app's name only after its details have loaded, so the watch button
        // is used after that.
        assertTrue(idleUntil { sheet.view?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == app.name })

        sheet.requireView().findViewById<View>(R.id.bt_toggle_watchlist_state)!!.performClick()
        assertTrue(idleUntil { !sheet.viewModel.isWatchRequestRunning })
        assertEquals(listOf(app.packageName), serverWatchList())
        sheet.requireView().findViewById<View>(R.id.bt_dismiss)!!.performClick()
        // Polls in 100 ms steps until the state set in the sheet reaches the search row after
        // dismissal.
        assertTrue(idleUntil(step = java.time.Duration.ofMillis(100)) { apps(activity).first { it.packageName == app.packageName }.isWatched })
        assertEquals(R.drawable.ic_bookmark_minus, shadowOf(holderOf(activity, app.packageName).binding.toggleView.drawable).createdFromResId)
    }

    @Test
    fun aPullThatFindsNothingShowsTheEmptyViewAndEndsTheRefresh() {
        val activity = openSearch()
        server.stop()
        // The failing first search puts the screen in ERROR, where the swipe layout must stay
        // enabled for the pull to work.
        searched(activity, "no such app anywhere", SearchViewModel.UiState.ERROR)
        server = BackendServer.start(8765)
        awaitSession()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
        assertTrue("pull to refresh is on in the error state", swipe.isEnabled)
        pullToRefresh(swipe)
        // After the server restarts, the same query finds nothing, so the pull must move the
        // screen from ERROR to EMPTY and end the refresh.
        assertTrue(idleUntil { activity.viewModel.searchState.value == SearchViewModel.UiState.EMPTY })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view)!!.visibility)
        assertEquals(false, activity.viewModel.progressState.value)
        assertFalse(swipe.isRefreshing)
    }
}
