/*
 * Drives the watch list tab of MainActivity under Robolectric against a local BackendServer:
 * headed layout, row-menu removal with undo, detail sheet, error retry, paging, refresh, share and
 * store intents, deep-link flashing, login-state reloads, the add button, the empty view and an
 * expired sign-in. Tests set up the server side through the app's repository first; openTab
 * registers a client, fills its watch list, optionally makes it premium, then launches
 * MainActivity and selects the watch list in the bottom navigation. waitFor and loaded lay out the
 * window on every poll, and serverPackages re-reads the server's list so a test can check both
 * screen and server.
 */
package net.torlatra.appsales.ui.main.watchlist

import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.installStoreAndShareTargets
import net.torlatra.appsales.pickFromPopupMenu
import net.torlatra.appsales.pullToRefresh
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import unnamed.SwipeCallback
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WatchListTabTest {
    /**
     * Replaced partway through aFailedLoadShowsTheErrorViewAndRetryLoadsTheList, so tearDown stops
     * whichever instance the field holds at the end.
     */
    private lateinit var server: BackendServer
    /**
     * A getter, so each access takes the current application and the repository the running app
     * uses.
     */
    private val repository get() = (RuntimeEnvironment.getApplication() as AppSalesApplication).repository

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each poll lays out the root before reading the condition, so rows the adapter just added are
     * attached children when the condition looks at them; the assert ends the test if idleUntil
     * gives up.
     */
    private fun waitFor(root: View, condition: () -> Boolean) = assertTrue(idleUntil { layOut(root); condition() })

    /**
     * Reads attached children only, so it reflects what is laid out: a header gives its tv_heading
     * text, an app row its tv_name, a row with neither gives null.
     */
    private fun shownRows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        row.findViewById<TextView>(R.id.tv_heading)?.text?.toString() ?: row.findViewById<TextView>(R.id.tv_name)?.text?.toString()
    }

    /**
     * A blocking fetch from the server, so it shows the server's state rather than the screen's.
     */
    private fun serverPackages() = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.map { it.packageName }

    /** Registers the client and fills its watch list through the app's own add path, then opens the tab. */
    /** Puts the first [count] sales that the backend serves on the client's watch list and returns their packages. */
    private fun watchSales(count: Int) = repository.getActiveSales(-1L).blockingGet().activeSales.map { it.packageName }
        .distinct().take(count).onEach { repository.addAppToWatchList(it).blockingGet() }

    /** Puts one more sale, not among [watched], on the watch list behind the screen's back and returns its package. */
    private fun watchAnother(watched: List<String>) = repository.getActiveSales(-1L).blockingGet().activeSales.map { it.packageName }
        .first { it !in watched }.also { repository.addAppToWatchList(it).blockingGet() }

    /**
     * Registering comes first because the watch-list calls below belong to that client. With all,
     * the client is made premium and packages come from two pages of searchApps for "com.example"
     * instead of the active sales. The activity is built only after the server holds the list;
     * setting selectedItemId on the bottom navigation moves to the tab.
     */
    private fun openTab(count: Int, all: Boolean = false): Pair<ActivityController<MainActivity>, List<String>> {
        repository.registerClient("fcm-token").blockingGet()
        if (all) {
            // A free watch list holds one page at most: the test's own voucher makes the client premium.
            server.setValidVoucherCode("TEST-VOUCHER")
            // The voucher is redeemed by calling the endpoint directly with the client's csid, and
            // success must be exactly true.
            assertTrue(repository.endpointApi.client.RedeemVoucherRequest(repository.csid, "TEST-VOUCHER").execute().success == true)
        }
        // Two search pages are combined so that enough distinct packages exist;
        // scrollingToTheEndLoadsTheNextPage needs 12.
        val packages = if (!all) watchSales(count)
            else (0..1).flatMap { page -> repository.searchApps(page, "com.example").blockingGet().searchResult.map { it.packageName } }
                .distinct().take(count).onEach { repository.addAppToWatchList(it).blockingGet() }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().binding.bottomNavigationView.selectedItemId = R.id.navigation_watchlist
        return controller to packages
    }

    /**
     * rv_itemlist is the id the highlights list uses too, so the assertion catches a lookup made
     * while the wrong tab's list is attached.
     */
    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.rv_itemlist)!!.also {
        assertTrue(it.adapter is app.watchlist.WatchListAdapter)
    }

    @Test
    fun tabListsTheClientsWatchListUnderItsHeaders() {
        val (controller, packages) = openTab(3)
        controller.use {
            val activity = controller.get()
            val root = activity.window.decorView
            loaded(activity, packages.size)
            assertEquals(R.id.navigation_watchlist, activity.navController.currentDestination?.id)
            val server = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps
            assertEquals(packages.toSet(), server.map { it.packageName }.toSet())
            // Keys are the group codes mapActionCode returns; each maps to the heading text shown
            // above that group.
            val headings = mapOf(11 to R.string.watchlist_groupingrow_changes_higher, 12 to R.string.watchlist_groupingrow_changes_lower, 10 to R.string.watchlist_groupingrow_no_changes)
            // The server's order, a heading wherever the price change group starts.
            val expected = ArrayList<String>()
            // Starting at -1 makes the first app open with a heading.
            var last = -1
            for (app in server) {
                val group = WatchListViewModel.mapActionCode(app.priceChange)
                if (group != last) expected.add(activity.getString(headings[group]!!))
                expected.add(app.name)
                last = group
            }
            // take limits the check to the expected rows; shownRows covers laid-out children only,
            // so all three apps and their headings must fit on screen.
            assertEquals(expected, shownRows(list(activity)).take(expected.size))
        }
    }

    @Test
    fun removingFromTheRowMenuRemovesOnTheServerAndUndoAddsItBack() {
        val (controller, packages) = openTab(2)
        controller.use {
            val activity = controller.get()
            val root = activity.window.decorView
            loaded(activity, packages.size)
            val list = list(activity)
            val firstApp = firstAppRow(activity)
            val removedName = firstApp.findViewById<TextView>(R.id.tv_name)!!.text.toString()
            // The package is found on the server by the shown name, which assumes names are unique
            // among the watched apps.
            val removed = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.first { it.name == removedName }.packageName

            firstApp.findViewById<View>(R.id.iv_more)!!.performClick()
            pickFromPopupMenu(R.id.action_remove_from_watchlist)

            // Waiting on the server shows the removal reached it, not just the screen.
            waitFor(root) { removed !in serverPackages() }
            assertFalse(removedName in shownRows(list))

            val action = activity.binding.coordinator.findViewById<View>(com.google.android.material.R.id.snackbar_action)
            assertNotNull(action)
            action!!.performClick()
            // Undo must re-add the app both on the server and on screen.
            waitFor(root) { removed in serverPackages() && removedName in shownRows(list) }
        }
    }

    @Test
    fun longPressOnARowOpensTheDetailsSheet() {
        val (controller, packages) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, packages.size)
            firstAppRow(activity).performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The sheet is looked up in the nav host's child fragment manager, where the tab's
            // fragment lives.
            val host = activity.supportFragmentManager.primaryNavigationFragment!!
            val sheet = host.childFragmentManager.findFragmentByTag("AppDetailBottomSheetM3")
            assertNotNull(sheet)
            assertEquals(packages.first(), sheet!!.requireArguments().getString("packagename"))
        }
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndRetryLoadsTheList() {
        // With the server down, the tab's first load has nothing to reach.
        server.stop()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.binding.bottomNavigationView.selectedItemId = R.id.navigation_watchlist
            val root = activity.window.decorView
            // The wait needs both the watch list adapter attached and the error view shown, since
            // the tab is selected only after setup.
            waitFor(root) { activity.findViewById<RecyclerView>(R.id.rv_itemlist)?.adapter is app.watchlist.WatchListAdapter &&
                    activity.findViewById<View>(R.id.error_view)?.visibility == View.VISIBLE }
            // The server comes back on the same port and the field is replaced so tearDown stops
            // it; a client and one watched sale are set up before retry.
            server = BackendServer.start(8765)
            repository.registerClient("fcm-token").blockingGet()
            val packages = watchSales(1)
            activity.findViewById<View>(R.id.error_view)!!.findViewById<View>(R.id.bt_retry)!!.performClick()
            // More items than apps are required because each app comes with a heading row: one app
            // gives at least two items.
            waitFor(root) { list(activity).adapter!!.itemCount > packages.size }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.error_view)!!.visibility)
        }
    }

    private fun loaded(activity: MainActivity, count: Int) = waitFor(activity.window.decorView) {
        // Same rule as the retry test: with count 1 the list needs two items, one app and its
        // heading.
        activity.findViewById<RecyclerView>(R.id.rv_itemlist)?.adapter is app.watchlist.WatchListAdapter && list(activity).adapter!!.itemCount > count
    }

    private fun adapter(activity: MainActivity) = list(activity).adapter as app.watchlist.WatchListAdapter

    private fun firstAppRow(activity: MainActivity) =
        (0 until list(activity).childCount).map { list(activity).getChildAt(it) }.first { it.findViewById<View>(R.id.iv_more) != null }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val (controller, packages) = openTab(12, all = true)
        controller.use {
            val activity = controller.get()
            assertEquals(12, packages.size)
            loaded(activity, 1)
            // An item type of -1 is the loader row, so this premium list is not complete on the
            // first page.
            assertTrue("first page ends in the loader row", adapter(activity).items.last().type == -1)
            waitFor(activity.window.decorView) {
                // Scrolling inside the polled condition moves to the new end each time a page
                // arrives, until all 12 packages are present.
                list(activity).scrollToPosition(adapter(activity).itemCount - 1)
                adapter(activity).items.mapNotNull { it.watchlistApp?.packageName }.size == 12
            }
            assertEquals(packages.toSet(), adapter(activity).items.mapNotNull { it.watchlistApp?.packageName }.toSet())
            // Once everything is loaded, no loader row is left at the end.
            assertTrue(adapter(activity).items.none { it.type == -1 })
        }
    }

    @Test
    fun pullToRefreshShowsWhatTheServerNowHolds() {
        val (controller, packages) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, 1)
            // The extra app is added on the server only, so just a reload can bring it to the
            // screen.
            val added = watchAnother(packages)
            val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
            pullToRefresh(swipe)
            waitFor(activity.window.decorView) { adapter(activity).items.any { it.watchlistApp?.packageName == added } }
            assertFalse(swipe.isRefreshing)
        }
    }

    @Test
    fun shareFromTheRowMenuSharesTheStoreLink() {
        installStoreAndShareTargets()
        val (controller, packages) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, 1)
            firstAppRow(activity).findViewById<View>(R.id.iv_more)!!.performClick()
            pickFromPopupMenu(R.id.action_share)
            // The started intent is recorded on the application's shadow rather than launched.
            val shared = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
            assertEquals(Intent.ACTION_SEND, shared.action)
            assertEquals(activity.getString(R.string.config_play_base_url, packages.first()), shared.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun tapOnARowOpensTheAppInTheStore() {
        installStoreAndShareTargets()
        val (controller, packages) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, 1)
            firstAppRow(activity).performClick()
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The store link carries the package as an id query parameter.
            assertTrue(opened.dataString!!.contains("id=" + packages.first()))
        }
    }

    @Test
    fun aWatchListNotificationFlashesItsApps() {
        repository.registerClient("fcm-token").blockingGet()
        val packages = watchSales(4)
        // Only watched apps with a nonzero priceChange are candidates; the first of them is the
        // one passed to flash.
        val changed = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.filter { it.priceChange != 0 }.map { it.packageName }
        assertTrue("the stand-in holds price changes", changed.isNotEmpty())
        val intent = NavDeepLinkBuilder(RuntimeEnvironment.getApplication())
            .setGraph(R.navigation.mobile_navigation)
            .setDestination(R.id.navigation_watchlist)
            .setArguments(bundleOf("highlightPackageNames" to arrayOf(changed.first())))
            .createTaskStackBuilder().editIntentAt(0)!!
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            loaded(activity, packages.size)
            assertEquals(R.id.navigation_watchlist, activity.navController.currentDestination?.id)
            // The rows to flash are posted 250 ms after the load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            // A layout between the two idles binds the rows, and the further 300 ms runs whatever
            // the binding posted.
            layOut(activity.window.decorView)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            val flashed = (0 until adapter(activity).itemCount)
                .mapNotNull { list(activity).findViewHolderForAdapterPosition(it) as? app.watchlist.WatchListAdapter.AppViewHolder }
                .filter { it.animator != null }
                .map { adapter(activity).items[it.bindingAdapterPosition].watchlistApp!!.packageName }
            // A list, not a set: exactly that one package flashes and no other row does.
            assertEquals(listOf(changed.first()), flashed)
        }
    }

    @Test
    fun aFlipOfTheLoginStateReloadsTheList() {
        val (controller, packages) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, 1)
            val added = watchAnother(packages)
            // Flipping the state either way counts; the reload then shows the app added on the
            // server.
            repository.loginState.value = !repository.loginState.value
            waitFor(activity.window.decorView) { adapter(activity).items.any { it.watchlistApp?.packageName == added } }
        }
    }

    @Test
    fun theAddAppsButtonShowsOnThisTabOnly() {
        val (controller, _) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, 1)
            // A second of looper time lets the button's show and hide run before each visibility
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(View.VISIBLE, activity.binding.fab.visibility)
            activity.binding.bottomNavigationView.selectedItemId = R.id.navigation_charts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(activity.binding.fab.visibility != View.VISIBLE)
        }
    }

    @Test
    fun removingTheLastAppShowsTheEmptyView() {
        val (controller, packages) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, 1)
            val position = adapter(activity).items.indexOfFirst { it.watchlistApp != null }
            SwipeCallback(adapter(activity)).onSwiped(list(activity).findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
            // Waiting on the server confirms the removal went through before the list is checked.
            waitFor(activity.window.decorView) { packages.first() !in serverPackages() }
            // The app's header goes with it.
            assertEquals(0, adapter(activity).itemCount)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view)!!.visibility)
        }
    }

    @Test
    fun aStoredSignInThatTheServerNoLongerKnowsIsSignedOutWithANotice() {
        // A stored login name turns loginState true once the looper runs; the server has no
        // account for it, so loading the tab signs out with a toast.
        repository.setLoginName("player@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(repository.loginState.value)
        val (controller, _) = openTab(1)
        controller.use {
            val activity = controller.get()
            loaded(activity, 1)
            val notice = activity.getString(R.string.toast_signed_out_session_expired_acc_data_deleted)
            waitFor(activity.window.decorView) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == notice }
            assertFalse(repository.loginState.value)
        }
    }

    @Test
    fun oneUndoAddsBackEveryAppRemovedSinceTheLastSnackbarWentAway() {
        val (controller, packages) = openTab(3)
        controller.use {
            val activity = controller.get()
            loaded(activity, packages.size)
            val removed = ArrayList<String>()
            // Each pass removes the current first app and waits until the server no longer lists
            // it, so both removals have reached the server before the snackbar is read.
            repeat(2) {
                val position = adapter(activity).items.indexOfFirst { it.watchlistApp != null }
                removed.add(adapter(activity).items[position].watchlistApp!!.packageName)
                SwipeCallback(adapter(activity)).onSwiped(list(activity).findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
                waitFor(activity.window.decorView) { removed.last() !in serverPackages() }
            }
            val snackbarText = activity.binding.coordinator.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
            // The plural is chosen by the count 2 and also formatted with 2, matching two removals
            // under one snackbar.
            assertEquals(activity.resources.getQuantityString(R.plurals.snackbar_watchlist_app_removed, 2, 2), snackbarText.text.toString())
            activity.binding.coordinator.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
            waitFor(activity.window.decorView) { serverPackages().containsAll(removed) &&
                    adapter(activity).items.mapNotNull { it.watchlistApp?.packageName }.containsAll(removed) }
            // After one undo the server holds exactly the apps the tab opened with.
            assertEquals(packages.toSet(), serverPackages().toSet())
        }
    }

    @Test
    fun unwatchingInTheDetailsSheetTakesTheAppOffTheListWhenTheSheetCloses() {
        val (controller, packages) = openTab(2)
        controller.use {
            val activity = controller.get()
            loaded(activity, packages.size)
            val row = firstAppRow(activity)
            val name = row.findViewById<TextView>(R.id.tv_name)!!.text.toString()
            row.performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
                .findFragmentByTag("AppDetailBottomSheetM3") as unnamed.BottomSheetAppDetailFragment
            // The sheet must show this app and report it watched before the toggle, or the click
            // could act on a sheet that is still loading.
            assertTrue(idleUntil { sheet.view?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == name && sheet.viewModel.watched.value == true })
            sheet.requireView().findViewById<View>(R.id.bt_toggle_watchlist_state)!!.performClick()
            // Dismissing only after the watch request ends lets the tab see the unwatch when the
            // sheet closes.
            assertTrue(idleUntil { !sheet.viewModel.isWatchRequestRunning })
            sheet.requireView().findViewById<View>(R.id.bt_dismiss)!!.performClick()
            // Exactly one app leaves the list: the one unwatched, by name, and no other.
            waitFor(activity.window.decorView) { adapter(activity).items.none { it.watchlistApp?.name == name } &&
                    adapter(activity).items.count { it.watchlistApp != null } == packages.size - 1 }
        }
    }
}
