/*
 * Drives the highlights tab of MainActivity under Robolectric against a local BackendServer,
 * checking paging, pull-to-refresh, swipe and row-menu hiding with undo, deep-link flashing, error
 * retry, reloads on resume, store and share intents, notification cleanup and the premium recheck.
 * Each test clears the AppDatabase singleton and starts the server in setUp, and stops it in
 * tearDown. Most tests run inside withLoadedHighlights, which builds the activity (optionally from
 * a deep-link intent), waits for more than one sale row, runs the test body and closes the
 * controller. waitFor pairs idleUntil polling with a forced layout so that view holders exist
 * before a test fetches them by position.
 */
package net.torlatra.appsales.ui.main.sales

import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.installStoreAndShareTargets
import net.torlatra.appsales.pullToRefresh
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.NavDeepLinkBuilder
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import unnamed.HighlightsFragmentArgs
import backend.BackendServer
import net.torlatra.appsales.R
import net.torlatra.appsales.data.db.AppDatabase
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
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
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import app.filter.FilterType
import unnamed.AppViewHolder
import unnamed.BottomSheetAppDetailFragment
import unnamed.LoadState
import io.reactivex.schedulers.Schedulers
import unnamed.MenuItemClickCallback
import unnamed.SaleItemViewHolder
import unnamed.SaleListAdapter
import unnamed.SwipeCallback
import java.time.Duration

/** The highlights tab's jobs, driven through MainActivity and the nav graph's start destination. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HighlightsTabTest {
    /**
     * Started fresh in setUp for each test; aFailedLoadShowsTheErrorViewAndRetryLoadsTheList
     * replaces it partway through, so tearDown stops whichever instance the field holds at the
     * end.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // The database is a process-wide singleton: each test starts from an empty one, as a fresh install.
        AppDatabase.INSTANCE = null
        // The port is fixed for every test, and tearDown stops this server before the next test
        // starts another on the same port.
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The HighlightsFragment is the first child of the nav host, which is the primary navigation
     * fragment; the cast throws if another destination is on screen, so callers rely on highlights
     * being the start destination.
     */
    private fun fragment(activity: MainActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as HighlightsFragment

    /**
     * The id is looked up on the whole activity, so this finds whichever rv_itemlist is inflated;
     * the !! throws when there is none.
     */
    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.rv_itemlist)!!

    private fun adapter(activity: MainActivity) = list(activity).adapter as SaleListAdapter

    /** Lets the worker threads answer until [done] holds, then lays the list out. */
    private fun waitFor(activity: MainActivity, done: () -> Boolean) {
        // The layout after the wait makes the list bind view holders for newly arrived items,
        // which the tests then fetch with findViewHolderForAdapterPosition (that returns null for
        // rows never laid out); the last idle runs anything the binding posted to the main looper.
        idleUntil(80, Duration.ofMillis(100), done)
        layOut(list(activity), 4000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only sale rows give a name; rows with a null sale, such as the loading row, drop out, so
     * indexes here can differ from adapter positions.
     */
    private fun names(activity: MainActivity) = adapter(activity).items.mapNotNull { it.sale?.name }

    /**
     * The controller is used as a closeable, so it is closed after body even if body throws, and
     * body's result is handed back; aHotSaleNotificationFlashesItsApps uses that to carry ids out
     * of one activity into the next.
     */
    private fun <T> withLoadedHighlights(intent: Intent? = null, body: (MainActivity, ActivityController<MainActivity>) -> T): T {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        return controller.setup().use {
            val activity = it.get()
            // At least two sale rows are required before any test body runs;
            // aHotSaleNotificationFlashesItsApps takes two ids from this page.
            waitFor(activity) { adapter(activity).items.count { item -> item.sale != null } > 1 }
            body(activity, it)
        }
    }

    @Test
    fun theLoadingRowAtTheEndBringsTheNextPage() = withLoadedHighlights { activity, _ ->
        val first = names(activity)
        // A viewType of -1 marks the loading row, so the first page ends in one and further pages
        // are still expected.
        assertEquals(-1, adapter(activity).items.last().viewType)
        // Scrolling to the end attaches the loading row, which asks for the next page.
        list(activity).scrollToPosition(adapter(activity).itemCount - 1)
        waitFor(activity) { names(activity).size > first.size }
        val next = names(activity)
        assertTrue("next page arrived: $next", next.size > first.size)
        // Paging appends: the first page stays as the prefix of the longer list.
        assertEquals(first, next.take(first.size))
        // A set of the same size shows that no sale name arrived twice across pages.
        assertEquals(next.size, next.toSet().size)
    }

    @Test
    fun pullToRefreshLoadsTheFirstPageAgainAndStopsTheSpinner() = withLoadedHighlights { activity, _ ->
        val first = names(activity)
        // A second page is loaded first so the refresh starts from a paged list; afterwards only
        // the first page's names are checked as the prefix.
        list(activity).scrollToPosition(adapter(activity).itemCount - 1)
        waitFor(activity) { names(activity).size > first.size }
        val swipe = fragment(activity).requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
        pullToRefresh(swipe)
        // loading is already true right after the pull, before any answer from the server.
        assertEquals(true, fragment(activity).viewModel.loading.value)
        waitFor(activity) { fragment(activity).viewModel.loading.value == false }
        assertFalse(swipe.isRefreshing)
        assertEquals(first, names(activity).take(first.size))
        // The load ends the refresh, so the next pull loads again.
        assertTrue(fragment(activity).viewModel.getLastUpdateTime() > 0)
    }

    @Test
    fun aSwipedSaleLeavesTheListAndUndoBringsItBack() = withLoadedHighlights { activity, _ ->
        val before = names(activity)
        // Row 0 is a sale row after withLoadedHighlights; onSwiped is called directly with LEFT,
        // as an ItemTouchHelper would after a finished swipe.
        val holder = list(activity).findViewHolderForAdapterPosition(0)!!
        SwipeCallback(adapter(activity)).onSwiped(holder, ItemTouchHelper.LEFT)
        waitFor(activity) { before[0] !in names(activity) }
        // Filtering to names already in before ignores rows that may page in later; the remaining
        // sales keep their order.
        assertEquals(before.drop(1), names(activity).filter { it in before })
        // The undo button is the Material snackbar's action view, found by the library's own id.
        val undo = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertNotNull("undo snackbar shown", undo)
        undo!!.performClick()
        waitFor(activity) { before[0] in names(activity) }
        assertEquals(before, names(activity).filter { it in before })
    }

    @Test
    fun hidingADeveloperFromTheRowMenuHidesAllItsSalesUntilUndo() = withLoadedHighlights { activity, _ ->
        val before = adapter(activity).items.mapNotNull { it.sale }
        // The cast requires row 0 to be a sale row; its developer name is the one to hide.
        val holder = list(activity).findViewHolderForAdapterPosition(0) as SaleItemViewHolder
        val developer = before[0].developerName
        holder.binding.moreButton.performClick()
        // The row menu is opened first, then the item is delivered through rowMenuItem instead of
        // tapping the popup.
        rowMenuItem(activity, holder, R.id.action_blacklist_dev)
        waitFor(activity) { adapter(activity).items.none { it.sale?.developerName == developer } }
        assertTrue(adapter(activity).items.none { it.sale?.developerName == developer })
        // Sales of every other developer stay, and in their original order.
        assertEquals(before.filter { it.developerName != developer }.map { it.name }, names(activity).filter { n -> before.any { it.name == n } })
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        waitFor(activity) { before[0].name in names(activity) }
        // Restored rows go back by descending sale id (the list's assumed order), so compare as a set.
        assertEquals(before.map { it.name }.toSet(), names(activity).filter { n -> before.any { it.name == n } }.toSet())
    }

    @Test
    fun aHotSaleNotificationFlashesItsApps() {
        // A first activity supplies two real sale ids; it is closed before the deep link below
        // opens a second one carrying those ids.
        val ids = withLoadedHighlights { activity, _ -> adapter(activity).items.mapNotNull { it.sale?.id }.take(2) }
        val intent = NavDeepLinkBuilder(RuntimeEnvironment.getApplication())
            .setGraph(R.navigation.mobile_navigation)
            .setDestination(R.id.navigation_highlights)
            .setArguments(HighlightsFragmentArgs(ids.toLongArray(), 1).toBundle())
            .createTaskStackBuilder().editIntentAt(0)!!
        withLoadedHighlights(intent) { activity, _ ->
            // The rows to flash are posted 250 ms after the load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            // Only bound AppViewHolders are checked; one with a non-null animator counts as
            // flashing and is mapped back to its sale id through bindingAdapterPosition.
            val flashed = (0 until adapter(activity).itemCount)
                .mapNotNull { list(activity).findViewHolderForAdapterPosition(it) as? AppViewHolder }
                .filter { it.animator != null }
                .map { adapter(activity).items[it.bindingAdapterPosition].sale!!.id }
            assertEquals(ids.toSet(), flashed.toSet())
            // The arguments are read once.
            assertTrue(fragment(activity).arguments!!.isEmpty)
        }
    }
    @Test
    fun aFailedLoadShowsTheErrorViewAndRetryLoadsTheList() {
        // With the server down, the first load has nothing to reach.
        server.stop()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val view = fragment(activity).requireView()
            // This polls viewState alone, with no layout, because the error view is checked
            // through the binding rather than through list rows.
            idleUntil(80, Duration.ofMillis(100)) { fragment(activity).viewModel.viewState.value == LoadState.ERROR }
            val errorView = fragment(activity).binding!!.errorView as unnamed.ErrorViewBinding
            assertEquals(View.VISIBLE, errorView.root.visibility)
            // The new server takes the same port so the retry reaches it, and the field is
            // replaced so tearDown stops this instance.
            server = BackendServer.start(8765)
            view.findViewById<View>(R.id.bt_retry)!!.performClick()
            waitFor(activity) { names(activity).isNotEmpty() }
            assertEquals(LoadState.LOADED, fragment(activity).viewModel.viewState.value)
            assertEquals(View.GONE, errorView.root.visibility)
        }
    }

    @Test
    fun resumingKeepsAFreshListAndReloadsAStaleOne() = withLoadedHighlights { activity, controller ->
        val first = names(activity)
        list(activity).scrollToPosition(adapter(activity).itemCount - 1)
        waitFor(activity) { names(activity).size > first.size }
        val paged = names(activity)
        // A pause and resume right after loading stays within the freshness window, so no reload
        // starts and the extra page stays.
        controller.pause().resume()
        assertEquals(LoadState.LOADED, fragment(activity).viewModel.viewState.value)
        assertEquals("a fresh list is kept with its pages", paged, names(activity))
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.binding.toolbar.menu
        // Each resume must leave exactly one filter item in the toolbar menu, not one more per
        // resume.
        assertEquals("one filter item after a resume", 1, (0 until menu.size()).count { menu.getItem(it).itemId == R.id.action_filter })
        // Ten minutes after the last load the list is stale: the next resume loads the first page again.
        val prefs = fragment(activity).viewModel.repository.sharedPrefs.prefs
        // Eleven minutes ago (11 × 60,000 ms = 660,000 ms) is past the ten-minute limit; this
        // prefs wrapper takes the value before the key.
        prefs.putLong(System.currentTimeMillis() - 11 * 60_000L, "uts_hl")
        controller.pause().resume()
        // The stale resume sets LOADING before returning, and the reload ends with the first page
        // only, dropping the earlier second page.
        assertEquals(LoadState.LOADING, fragment(activity).viewModel.viewState.value)
        waitFor(activity) { names(activity).isNotEmpty() }
        assertEquals(first, names(activity))
    }

    @Test
    fun tappingASaleOpensItsStorePageAndCountsTheClick() = withLoadedHighlights { activity, _ ->
        installStoreAndShareTargets()
        val repository = fragment(activity).viewModel.repository
        // The count is read before the tap so the check below is for an increase of exactly one.
        val clicks = repository.getAppClickCount()
        val sale = adapter(activity).items[0].sale!!
        (list(activity).findViewHolderForAdapterPosition(0) as SaleItemViewHolder).binding.cardView.performClick()
        // Robolectric records the started intent instead of launching it.
        val started = shadowOf(activity).nextStartedActivity
        // The view intent is pinned to the Play Store app's package, and its data carries the
        // sale's package name.
        assertEquals("com.android.vending", started.`package`)
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.contains(sale.packageName))
        assertEquals(clicks + 1, repository.getAppClickCount())
    }

    @Test
    fun aLongPressOpensTheSalesDetailsSheet() = withLoadedHighlights { activity, _ ->
        val sale = adapter(activity).items[0].sale!!
        (list(activity).findViewHolderForAdapterPosition(0) as SaleItemViewHolder).binding.cardView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is shown through the fragment's parent manager under this tag, with the
        // package and a "sale" source in its arguments.
        val sheet = fragment(activity).parentFragmentManager.findFragmentByTag("AppDetailBottomSheetM3")
        assertTrue(sheet is BottomSheetAppDetailFragment)
        assertEquals(sale.packageName, sheet!!.requireArguments().getString("packagename"))
        assertEquals("sale", sheet.requireArguments().getString("source"))
    }

    @Test
    fun shareFromTheRowMenuSendsTheSalesStoreLink() = withLoadedHighlights { activity, _ ->
        installStoreAndShareTargets()
        val sale = adapter(activity).items[0].sale!!
        rowMenuItem(activity, list(activity).findViewHolderForAdapterPosition(0) as SaleItemViewHolder, R.id.action_share)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, started.action)
        // Subject and text both come from string resources, filled with the sale's name and
        // package name.
        assertEquals(activity.getString(R.string.share_activesale_app_title, sale.name), started.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(activity.getString(R.string.config_play_base_url, sale.packageName), started.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theQuickFilterHidesTheSalesOfItsKindUntilUndo() = withLoadedHighlights { activity, _ ->
        val before = names(activity)
        // The test relies on a row with quickFilterType 1 on the first page, which the message
        // here and the keyword check below treat as an icon pack.
        val position = adapter(activity).items.indexOfFirst { it.sale?.quickFilterType == 1 }
        assertTrue("an icon pack on the first page: $before", position >= 0)
        val iconPack = adapter(activity).items[position].sale!!.name
        rowMenuItem(activity, list(activity).findViewHolderForAdapterPosition(position) as SaleItemViewHolder, R.id.action_quick_filter)
        waitFor(activity) { iconPack !in names(activity) }
        // Subtracting one name assumes that sale is the only one of its kind on the first page;
        // the others keep their order.
        assertEquals(before - iconPack, names(activity).filter { it in before })
        val repository = fragment(activity).viewModel.repository
        // The quick filter is stored as the keyword "ICON PACK" in the highlights keyword filter,
        // and undo takes it out again.
        assertTrue(repository.getKeywordFilterFor(FilterType.HIGHLIGHTS).contains("ICON PACK"))
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        waitFor(activity) { iconPack in names(activity) }
        // Restored rows go back by descending sale id (the list's assumed order), so compare as a set.
        assertEquals(before.toSet(), names(activity).filter { it in before }.toSet())
        assertFalse(repository.getKeywordFilterFor(FilterType.HIGHLIGHTS).contains("ICON PACK"))
    }

    @Test
    fun aLoadCancelsTheSaleNotificationsOnly() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Three notifications are posted on the "sales" channel before the activity starts; the
        // load cancels ids 1 and 3 and leaves id 2.
        for (id in listOf(1, 2, 3)) notifications.notify(id, NotificationCompat.Builder(app, "sales").setContentTitle("n$id").build())
        withLoadedHighlights { _, _ ->
            val shadow = shadowOf(notifications)
            assertEquals(null, shadow.getNotification(1))
            assertEquals(null, shadow.getNotification(3))
            assertNotNull(shadow.getNotification(2))
        }
    }
    @Test
    fun aFirstPageThatTheFiltersEmptyIsFollowedByTheNextPage() = withLoadedHighlights { activity, _ ->
        val first = adapter(activity).items.mapNotNull { it.sale }
        val model = fragment(activity).viewModel
        // Every developer of the first page is blacklisted; the call runs on the io scheduler and
        // the test blocks until it finishes, so the filter is stored before refresh.
        model.repository.syncDeveloperBlacklist(FilterType.HIGHLIGHTS, first.map { it.developerName }.toSet())
            .subscribeOn(Schedulers.io()).blockingGet()
        model.refresh()
        // The wait ends only when the list shows sales and none of them is from the first page, so
        // a later page must have been fetched.
        waitFor(activity) { names(activity).isNotEmpty() && names(activity).none { name -> first.any { it.name == name } } }
        assertEquals(LoadState.LOADED, model.viewState.value)
        assertTrue(names(activity).isNotEmpty())
        assertTrue(names(activity).none { name -> first.any { it.name == name } })
    }
    @Test
    fun aLoadRechecksAnOldPremiumStatusAndDropsAnExpiredOne() = withLoadedHighlights { activity, _ ->
        val model = fragment(activity).viewModel
        val repository = model.repository
        // The client is registered first so the premium recheck has a client to ask about.
        repository.registerClient("test-token").subscribeOn(Schedulers.io()).blockingGet()
        // The test's own call sets paid; the last validation is two days old.
        repository.sharedPrefs.prefs.putBoolean("pu", true)
        repository.premiumState.value = true
        // 48 × 3,600,000 ms = 172,800,000 ms, a timestamp two days before now.
        repository.sharedPrefs.prefs.putLong(System.currentTimeMillis() - 48 * 3_600_000L, "lpv_timestamp")
        model.refresh()
        // After the recheck, premiumState and the stored "pu" flag are both false, and an expiry
        // toast is shown.
        waitFor(activity) { !repository.premiumState.value }
        assertFalse(repository.premiumState.value)
        assertFalse(repository.sharedPrefs.prefs.getBoolean("pu", true))
        assertEquals(activity.getString(R.string.iap_subscription_expired), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}

/** The row menu's item [id], handed to the row's own menu listener as the popup would. */
internal fun rowMenuItem(activity: MainActivity, holder: SaleItemViewHolder, id: Int) {
    // The popup is never shown; it only supplies a real MenuItem with the id, and findItem gives
    // null for an id missing from item_sale_app.
    val menu = PopupMenu(activity, holder.binding.moreButton).apply { inflate(R.menu.item_sale_app) }.menu
    MenuItemClickCallback(holder, 0).onMenuItemClick(menu.findItem(id))
}
