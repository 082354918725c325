/*
 * Robolectric tests drive MainActivity's active-sales and now-free tabs against a backend server
 * on port 8765. The app's database singleton is cleared before each test. openTab selects a bottom
 * navigation item, checks the nav destination, takes the first child fragment of the nav host and
 * polls its SaleListAdapter until a row that carries a sale arrives. waitFor polls a condition,
 * then lays the list out and idles the main looper, so view holders match the adapter before a
 * test reads them. The tests then check list contents, paging, refresh, sharing, the now-free
 * setting, the shared developer filter, developer groups and recovery from a failed load.
 */
package net.torlatra.appsales.ui.main.sales

import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.installStoreAndShareTargets
import net.torlatra.appsales.pullToRefresh
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import net.torlatra.appsales.R
import net.torlatra.appsales.data.db.AppDatabase
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesFragment
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.results.GetActiveSalesResult
import app.filter.FilterType
import net.torlatra.appsales.layOut
import org.junit.Assert.assertFalse
import unnamed.ActiveSalesHandler
import unnamed.AppListViewModel
import unnamed.GroupingCardViewHolder
import unnamed.SaleItemViewHolder
import unnamed.SaleListAdapter
import io.reactivex.schedulers.Schedulers
import unnamed.SalesListFragment
import java.time.Duration

/** The active-sales and now-free tabs, opened from MainActivity's bottom navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ActiveSalesAndNowFreeTabsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // The database is a process-wide singleton: each test starts from an empty one, as a fresh install.
        AppDatabase.INSTANCE = null
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the tab [itemId] and returns its fragment's adapter once rows have arrived. */
    private fun openTab(activity: MainActivity, itemId: Int): Pair<androidx.fragment.app.Fragment, SaleListAdapter> {
        activity.binding.bottomNavigationView.selectedItemId = itemId
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(itemId, activity.navController.currentDestination?.id)
        // The tab fragment is the first child of the primary navigation fragment, which is the nav
        // host.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rv_itemlist)!!.adapter as SaleListAdapter
        // Rows without a sale do not count, so the wait ends only when actual sale rows have
        // arrived.
        idleUntil(80, Duration.ofMillis(100)) { adapter.items.any { it.sale != null } }
        return fragment to adapter
    }

    @Test
    fun theActiveSalesTabListsTheSalesOfTheBackend() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val (fragment, adapter) = openTab(controller.get(), R.id.navigation_active_sales)
            assertTrue(fragment is ActiveSalesFragment)
            val sales = adapter.items.mapNotNull { it.sale }
            assertTrue("rows: $sales", sales.isNotEmpty())
            // Every listed active sale must cost less than its regular price.
            assertTrue(sales.all { it.price < it.regularPrice })
        }
    }

    @Test
    fun theNowFreeTabListsOnlyAppsThatAreNowFree() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val (fragment, adapter) = openTab(controller.get(), R.id.navigation_now_free)
            assertTrue(fragment is NowFreeSalesFragment)
            val sales = adapter.items.mapNotNull { it.sale }
            assertTrue("rows: $sales", sales.isNotEmpty())
            // Every now-free row costs 0.0 and has a positive regular price.
            assertTrue("all free: $sales", sales.all { it.price == 0.0 && it.regularPrice > 0.0 })
        }
    }
    /**
     * Every fragment these tests open is cast to SalesListFragment to reach its salesViewModel.
     */
    private fun vm(fragment: androidx.fragment.app.Fragment) = (fragment as SalesListFragment).salesViewModel

    private fun list(fragment: androidx.fragment.app.Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.rv_itemlist)!!

    /**
     * Rows without a sale are dropped, so only sale rows give names.
     */
    private fun names(adapter: SaleListAdapter) = adapter.items.mapNotNull { it.sale?.name }

    /** Lets the worker threads answer until [done] holds, then lays the list out. */
    private fun waitFor(fragment: androidx.fragment.app.Fragment, done: () -> Boolean) {
        // idleUntil's result is not checked here, so callers assert on the outcome themselves.
        idleUntil(80, Duration.ofMillis(100), done)
        layOut(list(fragment), 4000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theActiveSalesListLoadsItsNextPageAtTheLoadingRow() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val (fragment, adapter) = openTab(controller.get(), R.id.navigation_active_sales)
            val first = names(adapter)
            // The last item has viewType -1, the row the list ends with while more pages remain.
            assertEquals(-1, adapter.items.last().viewType)
            layOut(list(fragment), 4000)
            // Bringing that last row into view is expected to make the list request its next page.
            list(fragment).scrollToPosition(adapter.itemCount - 1)
            waitFor(fragment) { names(adapter).size > first.size }
            val next = names(adapter)
            assertTrue("next page: $next", next.size > first.size)
            // The first page stays unchanged at the front of the list.
            assertEquals(first, next.take(first.size))
            // No name may appear twice across both pages.
            assertEquals(next.size, next.toSet().size)
        }
    }

    @Test
    fun pullToRefreshReloadsTheNowFreeListAndStampsItsUpdateTime() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val (fragment, adapter) = openTab(controller.get(), R.id.navigation_now_free)
            val prefs = vm(fragment).repository.sharedPrefs.prefs
            // The first load has already written a positive uts_nf value.
            assertTrue("uts_nf written by the load", prefs.getLong("uts_nf", 0L) > 0L)
            prefs.putLong(0L, "uts_nf")
            val first = names(adapter)
            val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
            pullToRefresh(swipe)
            // Right after the pull, the view model reports loading and the spinner is on. Both
            // must be off once the reload ends.
            assertEquals(true, vm(fragment).loading.value)
            assertTrue(swipe.isRefreshing)
            waitFor(fragment) { vm(fragment).loading.value == false }
            assertFalse(swipe.isRefreshing)
            // The reload must give the same names in the same order as before.
            assertEquals(first, names(adapter))
            assertTrue(prefs.getLong("uts_nf", 0L) > 0L)
        }
    }

    @Test
    fun nowFreeSharesWithTheLimitedTimeSubject() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val (fragment, adapter) = openTab(activity, R.id.navigation_now_free)
            // Share targets are installed after the tab has loaded and before the share item is
            // picked.
            installStoreAndShareTargets()
            layOut(list(fragment), 4000)
            val holder = list(fragment).findViewHolderForAdapterPosition(0) as SaleItemViewHolder
            rowMenuItem(activity, holder, R.id.action_share)
            val sale = adapter.items[0].sale!!
            val started = shadowOf(activity).nextStartedActivity
            // The subject is share_tmpfree_app_title formatted with the name of the first sale.
            assertEquals(activity.getString(R.string.share_tmpfree_app_title, sale.name), started.getStringExtra(Intent.EXTRA_SUBJECT))
        }
    }

    @Test
    fun theNowFreeTabShowsOnlyWhenItsSettingIsOn() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // On a fresh install the now-free item is hidden.
            assertFalse(activity.binding.bottomNavigationView.menu.findItem(R.id.navigation_now_free).isVisible)
            // The second activity below must show the now-free item once this setting is written.
            activity.viewModel.repository.sharedPrefs.prefs.putBoolean("now_free_list", true)
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            assertTrue(controller.get().binding.bottomNavigationView.menu.findItem(R.id.navigation_now_free).isVisible)
        }
    }

    @Test
    fun withTheSharedFilterADeveloperHiddenOnActiveSalesStaysHiddenAfterAReload() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // shared_filter is set before the tab opens, so the tab loads with the shared filter
            // on.
            activity.viewModel.repository.sharedPrefs.prefs.putBoolean("shared_filter", true)
            val (fragment, adapter) = openTab(activity, R.id.navigation_active_sales)
            layOut(list(fragment), 4000)
            val holder = list(fragment).findViewHolderForAdapterPosition(0) as SaleItemViewHolder
            val developer = adapter.items[0].sale!!.developerName
            rowMenuItem(activity, holder, R.id.action_blacklist_dev)
            // Hiding the developer must remove all of their rows from the list already shown.
            waitFor(fragment) { adapter.items.none { it.sale?.developerName == developer } }
            // A refresh reloads the list, and the developer must stay hidden in the new rows too.
            vm(fragment).refresh()
            waitFor(fragment) { vm(fragment).loading.value == false }
            assertTrue(adapter.items.any { it.sale != null })
            assertTrue("$developer hidden after the reload", adapter.items.none { it.sale?.developerName == developer })
            // The filter sheet of any list shows the shared (highlights) developers.
            val hidden = vm(fragment).repository.getDeveloperBlacklist(FilterType.ACTIVE_SALES).subscribeOn(Schedulers.io()).blockingGet()
            assertEquals(vm(fragment).repository.getDeveloperBlacklist(FilterType.HIGHLIGHTS).subscribeOn(Schedulers.io()).blockingGet(), hidden)
            // The shared list now holds the developer hidden from the active-sales row.
            assertTrue(hidden.contains(developer))
            // Undo takes the developer off the shared list again.
            activity.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_action)!!.performClick()
            waitFor(fragment) { adapter.items.any { it.sale?.developerName == developer } }
            assertFalse(vm(fragment).repository.getDeveloperBlacklist(FilterType.HIGHLIGHTS).subscribeOn(Schedulers.io()).blockingGet().contains(developer))
        }
    }

    @Test
    fun aDeveloperGroupExpandsAndCollapses() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val (fragment, adapter) = openTab(controller.get(), R.id.navigation_active_sales)
            // The stand-in's catalogue has no developer with four sales in one page, so the page the
            // repository would group is handed to the list's own success handler.
            val sales = adapter.items.mapNotNull { it.sale }.take(5).mapIndexed { i, s ->
                if (i < 4) s.copy(developerName = "Group Dev", tagIcon = 0) else s
            }
            // The first four of the five sales share the developer name "Group Dev" and have
            // tagIcon set to 0. The page is built from these five sales with the last one's id,
            // then grouped by groupedByApp.
            val page = GetActiveSalesResult(true, ArrayList(sales), sales.last().id).groupedByApp()
            // The handler is called directly with the grouped page, and waitFor then lets the list
            // show the result.
            ActiveSalesHandler(vm(fragment), 0).invoke(page)
            // viewType 1 is the group card. Its child rows, added once it expands, have viewType
            // 2.
            waitFor(fragment) { adapter.items.any { it.viewType == 1 } }
            val position = adapter.items.indexOfFirst { it.viewType == 1 }
            val group = list(fragment).findViewHolderForAdapterPosition(position) as GroupingCardViewHolder
            // Collapsed, the four icons stand in a 2x2 tile and the text starts clear of it.
            fun view(id: Int) = group.itemView.findViewById<View>(id)!!
            val tile = view(R.id.fl_app_icons)
            val icons = listOf(R.id.iv_icon_1, R.id.iv_icon_2, R.id.iv_icon_3, R.id.iv_icon_4).map { view(it).left to view(it).top }
            // Four distinct left/top pairs mean no two icons sit on the same spot.
            assertEquals(4, icons.toSet().size)
            // The title starts at or after the right edge of the icon tile, and the tile fits
            // within the card's height.
            assertTrue(view(R.id.tv_title).left >= tile.right)
            assertTrue(tile.bottom <= view(R.id.card_view).height)
            group.binding.expandButton.let { (it as View).performClick() }
            // Expanding adds one child row per grouped sale, four here.
            waitFor(fragment) { adapter.items.count { it.viewType == 2 } == 4 }
            val children = adapter.items.filter { it.viewType == 2 }
            assertEquals(4, children.size)
            // Each child row carries the card's id as its groupId, and the first child sits
            // directly after the card.
            assertTrue(children.all { it.groupId == adapter.items[position].id && it.sale!!.developerName == "Group Dev" })
            assertEquals(position + 1, adapter.items.indexOf(children[0]))
            assertTrue(adapter.items[position].expanded)
            (list(fragment).findViewHolderForAdapterPosition(position) as GroupingCardViewHolder).binding.expandButton.let { (it as View).performClick() }
            // Collapsing removes every child row again and clears the card's expanded flag.
            waitFor(fragment) { adapter.items.none { it.viewType == 2 } }
            assertFalse(adapter.items[position].expanded)
        }
    }
    @Test
    fun aFailedActiveSalesLoadShowsTheErrorViewAndRetryLoadsTheList() {
        // The server is stopped before the activity is built, so the first active-sales load
        // fails.
        server.stop()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.binding.bottomNavigationView.selectedItemId = R.id.navigation_active_sales
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
            // The test waits until the view model's viewState reaches ERROR, and only then checks
            // that the error view is visible.
            idleUntil(80, Duration.ofMillis(100)) { vm(fragment).viewState.value == unnamed.LoadState.ERROR }
            assertEquals(View.VISIBLE, (fragment as ActiveSalesFragment).binding!!.errorView.let { (it as unnamed.ErrorViewBinding).root.visibility })
            // A new server on the same port lets the retry load rows, and tearDown stops this
            // instance afterwards.
            server = BackendServer.start(8765)
            fragment.requireView().findViewById<View>(R.id.bt_retry)!!.performClick()
            val adapter = list(fragment).adapter as SaleListAdapter
            waitFor(fragment) { names(adapter).isNotEmpty() }
            // After a successful retry, viewState must be LOADED.
            assertEquals(unnamed.LoadState.LOADED, vm(fragment).viewState.value)
        }
    }
}
