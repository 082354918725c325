/*
 * Tests MainActivity's first start under Robolectric while a BackendServer on port 8765 serves the
 * data. Each test builds and resumes the activity inside use, then polls with idleUntil, because
 * highlights, icons and registration all complete off the main thread. The checks cover the start
 * destination, the highlights rows and their icons, and client registration followed by the watch
 * list. They also check that every bottom-navigation tab carries an icon.
 */
package net.torlatra.appsales.ui.main

import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.holdsLoadedImage
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MainActivityStartTest {
    /**
     * Started before and stopped after each test, so every test talks to a fresh server.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun appStartsOnTheHighlightsTabWithTheBackendsHighlights() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates the application class from the manifest, so the app's own
        // application object is what the tests run inside.
        assertTrue(app is AppSalesApplication)
        // use closes the controller when the block ends.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.rv_itemlist)!!
            // The highlights arrive from the stand-in backend on a worker thread.
            idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
            // The navigation graph and the bottom bar must both land on the highlights tab.
            assertEquals(R.id.navigation_highlights, activity.navController.currentDestination?.id)
            assertEquals(R.id.navigation_highlights, activity.binding.bottomNavigationView.selectedItemId)
            // The primary navigation fragment is the host, and its first child is the fragment on
            // display.
            val host = activity.supportFragmentManager.primaryNavigationFragment!!
            assertTrue(host.childFragmentManager.fragments[0] is HighlightsFragment)
            layOut(list)
            val firstRow = list.getChildAt(0).findViewById<TextView>(R.id.tv_name)!!
            // The first row's name must match the first app the backend returned.
            assertEquals("Dungeon Quest", firstRow.text.toString())
        }
    }

    @Test
    fun highlightsRowsShowTheAppIconsFromTheBackend() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val list = controller.get().findViewById<RecyclerView>(R.id.rv_itemlist)!!
            // The icons are checked only once the adapter has rows.
            idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
            // Glide fetches "<iconUrl>=s<size>-rw" on its own threads and sets the image on the main looper.
            assertTrue(idleUntil { layOut(list); list.getChildAt(0)?.findViewById<android.widget.ImageView>(R.id.iv_icon)?.let(::holdsLoadedImage) == true })
        }
    }

    @Test
    fun theStartRegistersTheClientWithItsFcmTokenSoTheWatchListLoads() {
        // The repository comes from the application, so it is the one the activity uses.
        val repository = (RuntimeEnvironment.getApplication() as AppSalesApplication).repository
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Once the highlights are in, the token that FCM holds for this install registers the client.
            assertTrue(idleUntil { repository.csid != null })
            // Adding to the watch list waits until csid is set, which happens once the client is
            // registered.
            repository.addAppToWatchList("com.example.dungeonquest").blockingGet()
            // Setting selectedItemId switches tabs just as a tap on the bar does.
            activity.binding.bottomNavigationView.selectedItemId = R.id.navigation_watchlist
            assertTrue(idleUntil {
                // The whole window is laid out on each poll because the new tab's views appear
                // only after the switch completes.
                layOut(activity.window.decorView)
                val list = activity.findViewById<RecyclerView>(R.id.rv_itemlist)
                // Both tabs use the id rv_itemlist, so the adapter type tells the watch list apart
                // from the highlights list.
                list?.adapter is app.watchlist.WatchListAdapter &&
                    (0 until list!!.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Dungeon Quest" }
            })
        }
    }

    // Every tab shows an icon: with four or five tabs only the selected one shows its label.
    @Test
    fun everyBottomNavigationTabHasAnIcon() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val menu = controller.get().binding.bottomNavigationView.menu
            // The bar must have exactly five tabs.
            assertEquals(5, menu.size())
            // Each tab's title is passed as the failure message, so a failure names the tab
            // without an icon.
            for (i in 0 until menu.size()) assertNotNull(menu.getItem(i).title.toString(), menu.getItem(i).icon)
        }
    }
}
