package net.torlatra.appsales.ui.main.charts

import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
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

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChartsTabTest {
    private lateinit var server: BackendServer
    private val repository get() = (RuntimeEnvironment.getApplication() as AppSalesApplication).repository

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(root: View, condition: () -> Boolean) = assertTrue(idleUntil { layOut(root); condition() })

    /** The list of the pager's page at [page], once the pager has laid it out. */
    private fun pageList(activity: MainActivity, page: Int): RecyclerView? {
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager) ?: return null
        val inner = pager.getChildAt(0) as RecyclerView
        return inner.layoutManager?.findViewByPosition(page)?.findViewById(R.id.rv_itemlist)
    }

    private fun shownRows(list: RecyclerView?) = if (list == null) emptyList() else
        (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            val rank = row.findViewById<TextView>(R.id.tv_rank) ?: return@mapNotNull null
            rank.text.toString() + ". " + row.findViewById<TextView>(R.id.tv_name)!!.text
        }

    private fun ranking(range: Int, page: Int) =
        repository.getWatchListChartByRange(range, page).blockingGet().charts.map { it.name }

    private fun ranked(names: List<String>, from: Int = 1) = names.mapIndexed { i, name -> "${i + from}. $name" }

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
            assertNotEquals(hours48, days30)
            val firstShown = ranked(hours48).take(4)
            waitFor(root) { shownRows(pageList(activity, 0)).take(4) == firstShown }
            assertEquals(R.id.navigation_charts, activity.navController.currentDestination?.id)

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
            assertTrue(second.isNotEmpty())
            waitFor(root) { shownRows(pageList(activity, 0)).isNotEmpty() }
            val list = pageList(activity, 0)!!
            waitFor(root) {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                list.adapter!!.itemCount >= first.size + second.size
            }
            val adapter = list.adapter as app.charts.ChartsAdapter
            assertEquals(second, adapter.items.drop(first.size).take(second.size).map { it!!.name })
            list.scrollToPosition(first.size)
            waitFor(root) { shownRows(list).firstOrNull { it.startsWith("${first.size + 1}. ") } == ranked(second, first.size + 1).first() }
        }
    }

    @Test
    fun tapOnARowOpensTheDetailsSheet() {
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            val top = repository.getWatchListChartByRange(2, 0).blockingGet().charts.first()
            waitFor(root) { shownRows(pageList(activity, 0)).isNotEmpty() }
            val row = pageList(activity, 0)!!.getChildAt(0)
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val host = activity.supportFragmentManager.primaryNavigationFragment!!
            val sheet = host.childFragmentManager.findFragmentByTag("AppDetailBottomSheetM3")
            assertNotNull(sheet)
            assertEquals(top.packageName, sheet!!.requireArguments().getString("packagename"))
        }
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndRetryLoadsTheRanking() {
        server.stop()
        openTab().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            waitFor(root) { activity.findViewById<View>(R.id.error_view)?.visibility == View.VISIBLE }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.view_pager)!!.visibility)
            server = BackendServer.start(8765)
            activity.findViewById<View>(R.id.error_view)!!.findViewById<View>(R.id.bt_retry)!!.performClick()
            val firstShown = ranked(ranking(2, 0)).take(4)
            waitFor(root) { shownRows(pageList(activity, 0)).take(4) == firstShown }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.error_view)!!.visibility)
        }
    }
}
