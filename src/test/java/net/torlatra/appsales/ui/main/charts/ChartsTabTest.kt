/*
 * Robolectric tests drive MainActivity's charts tab against a backend server that setUp starts on
 * port 8765 and tearDown stops. The expected rankings come straight from the application's
 * repository through blocking calls. The tests then poll the laid-out views until the pager's page
 * lists show the same rows, compared as "rank. name" strings. openTab builds the activity and
 * selects the charts item, pageList digs a page's list out of the ViewPager2, shownRows reads that
 * list's visible rows, and waitFor repeats layout and a check until the check holds. Tests that
 * stop the server start a new one on the same port, so tearDown always has a running instance to
 * stop.
 */
package net.torlatra.appsales.ui.main.charts

import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.installStoreAndShareTargets
import net.torlatra.appsales.pickFromPopupMenu
import net.torlatra.appsales.pullToRefresh
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChartsTabTest {
    /**
     * A test that restarts the backend replaces this with a new instance, and tearDown stops
     * whichever instance is current.
     */
    private lateinit var server: BackendServer
    /**
     * This is a getter, so each use reads the repository of the current application instead of
     * keeping one reference from when the test class was built.
     */
    private val repository get() = (RuntimeEnvironment.getApplication() as AppSalesApplication).repository

    @Before
    fun setUp() {
        // The server is started before any activity is built, so the tab's first load can already
        // reach it.
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each attempt lays the root out before checking, because rows only exist as child views after
     * a layout pass. idleUntil returns whether the condition ever held, and the assertTrue fails
     * the test if it never did.
     */
    private fun waitFor(root: View, condition: () -> Boolean) = assertTrue(idleUntil { layOut(root); condition() })

    /** The list of the pager's page at [page], once the pager has laid it out. */
    private fun pageList(activity: MainActivity, page: Int): RecyclerView? {
        // This returns null while the activity has no pager yet, so callers can keep polling
        // instead of failing.
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager) ?: return null
        // ViewPager2 holds its pages in an inner RecyclerView, its first child. That list's layout
        // manager returns null for a page that has not been laid out yet.
        val inner = pager.getChildAt(0) as RecyclerView
        return inner.layoutManager?.findViewByPosition(page)?.findViewById(R.id.rv_itemlist)
    }

    /**
     * A missing list yields an empty list, so polling conditions simply stay false until the list
     * exists.
     */
    private fun shownRows(list: RecyclerView?) = if (list == null) emptyList() else
        (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            val rank = row.findViewById<TextView>(R.id.tv_rank) ?: return@mapNotNull null
            rank.text.toString() + ". " + row.findViewById<TextView>(R.id.tv_name)!!.text
        }

    /**
     * The ranking is fetched synchronously with blockingGet, so the expectation is known before
     * any view is polled. Range and page are passed through unchanged, and page is zero-based.
     */
    private fun ranking(range: Int, page: Int) =
        repository.getWatchListChartByRange(range, page).blockingGet().charts.map { it.name }

    /**
     * This formats names the way the rows show them, numbering from [from]. For example,
     * ranked(listOf("A", "B"), 3) gives "3. A" and "4. B".
     */
    private fun ranked(names: List<String>, from: Int = 1) = names.mapIndexed { i, name -> "${i + from}. $name" }

    /**
     * setup() takes the activity through create, start and resume. Selecting the bottom navigation
     * item afterwards moves it to the charts destination.
     */
    private fun openTab() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        it.get().binding.bottomNavigationView.selectedItemId = R.id.navigation_charts
    }

    @Test
    fun firstPageShowsTheRankingOfItsRangeAndAnotherTabShowsAnotherRange() {
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            val hours48 = ranking(2, 0)
            val days30 = ranking(30, 0)
            // The two rankings must differ, or the second-tab check could pass while the pager
            // still showed the first range.
            assertNotEquals(hours48, days30)
            // Only the top four rows are compared, since fewer rows may be laid out than the
            // ranking holds.
            val firstShown = ranked(hours48).take(4)
            waitFor(root) { shownRows(pageList(activity, 0)).take(4) == firstShown }
            assertEquals(R.id.navigation_charts, activity.navController.currentDestination?.id)

            // The wait below checks two things: that the pager actually moved to item 1, and that
            // the rows of that page match.
            activity.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
            val secondShown = ranked(days30).take(4)
            waitFor(root) { activity.findViewById<ViewPager2>(R.id.view_pager)!!.currentItem == 1 &&
                    shownRows(pageList(activity, 1)).take(4) == secondShown }
        }
    }

    @Test
    fun scrollingToTheEndOfAPageLoadsTheRangesNextPage() {
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            val first = ranking(2, 0)
            val second = ranking(2, 1)
            // Without a second page, scrolling could never grow the adapter and the wait below
            // would time out.
            assertTrue(second.isNotEmpty())
            waitFor(root) { shownRows(pageList(activity, 0)).isNotEmpty() }
            val list = pageList(activity, 0)!!
            // A trailing null row stands for the page still to load.
            assertEquals(null, (list.adapter as app.charts.ChartsAdapter).items.last())
            // Each attempt scrolls to the current last position again, keeping the list's end in
            // view as items arrive. The wait ends once the adapter holds both pages; for example,
            // first and second pages of 20 each need an itemCount of at least 40.
            waitFor(root) {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                list.adapter!!.itemCount >= first.size + second.size
            }
            val adapter = list.adapter as app.charts.ChartsAdapter
            // The second page is appended directly after the first, in its own ranking order.
            assertEquals(second, adapter.items.drop(first.size).take(second.size).map { it!!.name })
            // Position first.size is the first row of the second page. Its rank continues the
            // first page's numbering, so with a first page of 20 it reads "21. " followed by the
            // name.
            list.scrollToPosition(first.size)
            waitFor(root) { shownRows(list).firstOrNull { it.startsWith("${first.size + 1}. ") } == ranked(second, first.size + 1).first() }
        }
    }

    @Test
    fun tapOnARowOpensTheDetailsSheet() {
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            // The top entry of the first page should be the row at child index 0 that gets
            // clicked.
            val top = repository.getWatchListChartByRange(2, 0).blockingGet().charts.first()
            waitFor(root) { shownRows(pageList(activity, 0)).isNotEmpty() }
            val row = pageList(activity, 0)!!.getChildAt(0)
            row.performClick()
            // Idling the main looper lets the click's fragment work run before the sheet is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle()
            // The sheet is looked up in the nav host's child fragment manager by its tag, and it
            // carries the app under the argument key packagename.
            val host = activity.supportFragmentManager.primaryNavigationFragment!!
            val sheet = host.childFragmentManager.findFragmentByTag("AppDetailBottomSheetM3")
            assertNotNull(sheet)
            assertEquals(top.packageName, sheet!!.requireArguments().getString("packagename"))
        }
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndRetryLoadsTheRanking() {
        // The server is stopped before the activity is built, so the tab's very first load fails.
        server.stop()
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            waitFor(root) { activity.findViewById<View>(R.id.error_view)?.visibility == View.VISIBLE }
            // While the error view is shown, the pager is hidden.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.view_pager)!!.visibility)
            // A new server on the same port lets the retry succeed, and tearDown stops this
            // instance afterwards.
            server = BackendServer.start(8765)
            activity.findViewById<View>(R.id.error_view)!!.findViewById<View>(R.id.bt_retry)!!.performClick()
            val firstShown = ranked(ranking(2, 0)).take(4)
            waitFor(root) { shownRows(pageList(activity, 0)).take(4) == firstShown }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.error_view)!!.visibility)
        }
    }

    /** Opens the first row's menu on the first page and picks [id]; returns the row's app. */
    private fun pickFromFirstRowMenu(activity: MainActivity, id: Int): String {
        waitFor(activity.window.decorView) { shownRows(pageList(activity, 0)).isNotEmpty() }
        val list = pageList(activity, 0)!!
        val row = list.getChildAt(0)
        // The app is taken from the adapter at the clicked row's adapter position, so it matches
        // the row even if the first child is not adapter item 0.
        val app = (list.adapter as app.charts.ChartsAdapter).items[list.getChildAdapterPosition(row)]!!
        // iv_more opens the row's popup menu, and pickFromPopupMenu then chooses the item with
        // [id].
        row.findViewById<View>(R.id.iv_more)!!.performClick()
        pickFromPopupMenu(id)
        return app.packageName
    }

    @Test
    fun pullToRefreshReloadsThePagesRanking() {
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            waitFor(root) { shownRows(pageList(activity, 0)).take(4) == ranked(ranking(2, 0)).take(4) }
            // The first app of the second page enters the first once enough clients watch it.
            val newcomer = repository.getWatchListChartByRange(2, 1).blockingGet().charts.first()
            // Each of at most six rounds checks whether the newcomer is still missing from the
            // first page. If it is, the round registers a new client and adds the newcomer to that
            // client's watch list. The assertion after the loop requires that the newcomer has
            // entered.
            repeat(6) {
                if (newcomer.name !in ranking(2, 0)) {
                    repository.registerClient("fcm-token").blockingGet()
                    repository.addAppToWatchList(newcomer.packageName).blockingGet()
                }
            }
            assertTrue(newcomer.name in ranking(2, 0))

            // The page view at pager position 0 is itself the page's SwipeRefreshLayout.
            val page = activity.findViewById<ViewPager2>(R.id.view_pager)!!.let { pager ->
                (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(0)!!
            }
            val swipe = page as SwipeRefreshLayout
            // A pull turns the spinner on, then calls the layout's OnRefreshListener.
            swipe.isRefreshing = true
            pullToRefresh(swipe)
            val list = pageList(activity, 0)!!
            // The ranking is read again after the watch list changes, so it includes the newcomer.
            val now = ranking(2, 0)
            // The page's first rows become the new ranking (the list may load its next page after them).
            waitFor(root) { (list.adapter as app.charts.ChartsAdapter).items.filterNotNull().map { it.name }.take(now.size) == now }
            // The spinner must turn off once the reload has finished.
            waitFor(root) { !swipe.isRefreshing }
        }
    }

    @Test
    fun shareFromTheRowMenuSharesTheStoreLink() {
        installStoreAndShareTargets()
        openTab().use { controller ->
            val activity = controller.get()
            val pkg = pickFromFirstRowMenu(activity, R.id.action_share)
            // The share goes out as an activity start that the application's shadow records.
            // nextStartedActivity consumes that record.
            val shared = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
            assertEquals(Intent.ACTION_SEND, shared.action)
            // The shared text is the config_play_base_url string formatted with the row's package
            // name.
            assertEquals(activity.getString(R.string.config_play_base_url, pkg), shared.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun viewDetailsFromTheRowMenuOpensTheSheet() {
        openTab().use { controller ->
            val activity = controller.get()
            val pkg = pickFromFirstRowMenu(activity, R.id.action_view_details)
            val host = activity.supportFragmentManager.primaryNavigationFragment!!
            val sheet = host.childFragmentManager.findFragmentByTag("AppDetailBottomSheetM3")
            assertNotNull(sheet)
            assertEquals(pkg, sheet!!.requireArguments().getString("packagename"))
        }
    }

    @Test
    fun aFailedPageRefreshSaysSoAndStopsTheSpinner() {
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            waitFor(root) { shownRows(pageList(activity, 0)).isNotEmpty() }
            val shown = shownRows(pageList(activity, 0))
            // The server is stopped only after rows are shown, so only the refresh fails.
            server.stop()
            val swipe = (activity.findViewById<ViewPager2>(R.id.view_pager)!!.getChildAt(0) as RecyclerView)
                .layoutManager!!.findViewByPosition(0) as SwipeRefreshLayout
            swipe.isRefreshing = true
            pullToRefresh(swipe)
            waitFor(root) { !swipe.isRefreshing }
            // A failed refresh shows the toast_loading_failed toast, and the rows already shown
            // stay unchanged and in order.
            assertEquals(activity.getString(R.string.toast_loading_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            assertEquals(shown, shownRows(pageList(activity, 0)).take(shown.size))
            // The server is restarted so that tearDown has a running instance to stop.
            server = BackendServer.start(8765)
        }
    }
}
