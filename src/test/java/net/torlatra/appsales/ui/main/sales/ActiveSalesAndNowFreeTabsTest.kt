package net.torlatra.appsales.ui.main.sales

import net.torlatra.appsales.idleUntil
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import net.torlatra.appsales.R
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
import unnamed.SaleListAdapter
import java.time.Duration

/** The active-sales and now-free tabs, opened from MainActivity's bottom navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ActiveSalesAndNowFreeTabsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the tab [itemId] and returns its fragment's adapter once rows have arrived. */
    private fun openTab(activity: MainActivity, itemId: Int): Pair<androidx.fragment.app.Fragment, SaleListAdapter> {
        activity.binding.bottomNavigationView.selectedItemId = itemId
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(itemId, activity.navController.currentDestination?.id)
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rv_itemlist)!!.adapter as SaleListAdapter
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
            assertTrue("all free: $sales", sales.all { it.price == 0.0 && it.regularPrice > 0.0 })
        }
    }
}
