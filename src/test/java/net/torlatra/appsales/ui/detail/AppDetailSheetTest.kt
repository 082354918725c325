/*
 * Opens the app detail sheet for one package and checks its jobs: the price chart and its range
 * chips, the watch button, reporting a wrong price, the store button, and the error and not-found
 * views. openShared() reaches the sheet through AppDetailOverlayActivity with a shared store link.
 * The year test instead opens it from the first row of MainActivity's charts tab. loaded() and
 * click() move the main looper on so backend replies and posted work are handled. Server-side
 * effects are read back through the Application's repository, and messages are read from the
 * snackbar on the sheet's own dialog window.
 */
package net.torlatra.appsales.ui.detail

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.chip.Chip
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R
import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.holdsLoadedImage
import net.torlatra.appsales.installStoreAndShareTargets
import net.torlatra.appsales.layOut
import net.torlatra.appsales.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.BottomSheetAppDetailFragment

/** The app detail sheet's jobs, opened as the program opens it: from a shared link and from the charts tab. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppDetailSheetTest {
    private lateinit var server: BackendServer
    private val repository get() = (RuntimeEnvironment.getApplication() as AppSalesApplication).repository
    private val pkg = "com.example.dungeonquest"

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the sheet for [pkg] from a shared store link, with a registered client. */
    private fun openShared(register: Boolean = true): BottomSheetAppDetailFragment {
        // The failed-load test skips registration because its server is down when the sheet opens.
        if (register) repository.registerClient("fcm-token").blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), AppDetailOverlayActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$pkg")
        val activity = Robolectric.buildActivity(AppDetailOverlayActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentByTag("AppDetailBottomSheetM3") as BottomSheetAppDetailFragment
    }

    private fun loaded(sheet: BottomSheetAppDetailFragment) =
        assertTrue(idleUntil { sheet.view?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Dungeon Quest" })

    private fun click(sheet: BottomSheetAppDetailFragment, id: Int) {
        sheet.requireView().findViewById<View>(id)!!.performClick()
        // Idling after the click runs whatever the click posted to the main looper before the test
        // checks the outcome.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The sheet tells its messages in a snackbar on its own window. */
    private fun snackbarText(sheet: BottomSheetAppDetailFragment) = sheet.dialog!!.window!!.decorView
        .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * The watch list is read back from the server, so the checks see what the backend stored
     * rather than the sheet's own state. A null list counts as empty.
     */
    private fun serverWatchList() = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.orEmpty().map { it.packageName }

    @Test
    fun theChartShowsSixtyDaysOfPricesAndASharedLinkHidesTheYear() {
        val sheet = openShared()
        loaded(sheet)
        val view = sheet.requireView()
        val chart = view.findViewById<LineChart>(R.id.chart)!!
        // One point a day over 60 days (both ends included), and the point past the end.
        assertEquals(62, chart.data!!.entryCount)
        assertTrue(view.findViewById<Chip>(R.id.chip_price_history_60days)!!.isChecked)
        assertTrue(view.findViewById<TextView>(R.id.tv_min_price)!!.text.isNotEmpty())
        // When the sheet is opened from a shared link, the one-year chip is not offered at all.
        assertEquals(View.GONE, view.findViewById<View>(R.id.chip_price_history_1_year)!!.visibility)
        // The icon load finishes later than the text, so it gets its own wait.
        assertTrue(idleUntil { holdsLoadedImage(view.findViewById<android.widget.ImageView>(R.id.iv_icon)!!) })
    }

    @Test
    fun theYearIsLockedWithoutPremium() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Selecting the tab loads the charts. The rows appear only after layout, hence the
            // loop below.
            activity.binding.bottomNavigationView.selectedItemId = R.id.navigation_charts
            // The first chart's name is what the sheet opened from the first row is expected to
            // show.
            val top = repository.getWatchListChartByRange(2, 0).blockingGet().charts.first()
            var row: View? = null
            assertTrue(idleUntil {
                // Each round lays the window out again, because a RecyclerView binds rows only
                // during layout.
                layOut(activity.window.decorView)
                val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
                // The pager's first child is its internal RecyclerView. Its first page holds the
                // rv_itemlist whose first row is clicked.
                row = (pager?.getChildAt(0) as RecyclerView?)?.layoutManager?.findViewByPosition(0)
                    ?.findViewById<RecyclerView>(R.id.rv_itemlist)?.getChildAt(0)
                row != null
            })
            row!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // From the charts tab the sheet is added to the child fragment manager of the primary
            // navigation fragment, not to the activity's manager.
            val sheet = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
                .findFragmentByTag("AppDetailBottomSheetM3") as BottomSheetAppDetailFragment
            assertTrue(idleUntil { sheet.view?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == top.name })
            val overlay = sheet.requireView().findViewById<View>(R.id.bv_premium_overlay)!!
            // The premium overlay is hidden while the 60-day range is shown.
            assertEquals(View.GONE, overlay.visibility)

            click(sheet, R.id.chip_price_history_1_year)
            assertEquals(View.VISIBLE, overlay.visibility)
            // Without premium the year chip still checks and the chart still switches; the overlay
            // covers it instead.
            assertTrue(sheet.requireView().findViewById<Chip>(R.id.chip_price_history_1_year)!!.isChecked)
            // The year's chart ends with the point past its last day.
            assertEquals(366f, sheet.requireView().findViewById<LineChart>(R.id.chart)!!.data!!.xMax, 0f)
        }
    }

    @Test
    fun theWatchButtonAddsAndRemovesTheAppOnTheServer() {
        val sheet = openShared()
        loaded(sheet)
        click(sheet, R.id.bt_toggle_watchlist_state)
        // Both conditions are waited for, so the second click does not land while the first
        // request is still running.
        assertTrue(idleUntil { pkg in serverWatchList() && !sheet.viewModel.isWatchRequestRunning })
        val added = RuntimeEnvironment.getApplication().getString(R.string.toast_app_added_to_wl, "Dungeon Quest", 1, 10)
        assertTrue(idleUntil { snackbarText(sheet) == added })
        click(sheet, R.id.bt_toggle_watchlist_state)
        assertTrue(idleUntil { pkg !in serverWatchList() && !sheet.viewModel.isWatchRequestRunning })
        // After removal the view model's watched state is false again, not just the server's list.
        assertEquals(false, sheet.viewModel.watched.value)
    }

    @Test
    fun aWrongPriceIsReportedAfterTheConfirmationAndOnlyOnce() {
        val sheet = openShared()
        loaded(sheet)
        val told = ArrayList<String>()
        // Every status message is recorded, so the test can check that each report produces
        // exactly one message.
        sheet.viewModel.statusMessage.observeForever { told.add(it) }
        click(sheet, R.id.bt_report_wrong_price)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_report_wrong_price),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The report is sent only after the dialog's positive button, not by the first click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val reported = RuntimeEnvironment.getApplication().getString(R.string.toast_wrong_price_reported)
        assertTrue(idleUntil { snackbarText(sheet) == reported })
        assertEquals(listOf(reported), told)

        click(sheet, R.id.bt_report_wrong_price)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A predicate that never holds turns idleUntil into a fixed wait of about one second,
        // giving a second report time to produce a message if it were going to.
        idleUntil(rounds = 10) { false }
        assertEquals(listOf(reported), told)
    }

    @Test
    fun thePlayButtonOpensTheAppInTheStore() {
        // Without a store activity registered, the VIEW intent from the Play button would have
        // nothing to resolve to.
        installStoreAndShareTargets()
        val sheet = openShared()
        loaded(sheet)
        click(sheet, R.id.bt_view_on_google_play)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.contains("id=$pkg"))
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoads() {
        // The server is stopped before the sheet opens, so its first load fails and shows the
        // error view.
        server.stop()
        val sheet = openShared(register = false)
        assertTrue(idleUntil { sheet.view?.findViewById<View>(R.id.error_view)?.visibility == View.VISIBLE })
        // The server is restarted on the same port before retry. The field is reassigned so that
        // tearDown stops the new instance.
        server = BackendServer.start(8765)
        sheet.requireView().findViewById<View>(R.id.error_view)!!.findViewById<View>(R.id.bt_retry)!!.performClick()
        loaded(sheet)
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.error_view)!!.visibility)
    }

    @Test
    fun anUnknownPackageShowsTheAppNotFoundView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppDetailOverlayActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse("market://details?id=com.example.nosuchapp"))
        val activity = Robolectric.buildActivity(AppDetailOverlayActivity::class.java, intent).setup().get()
        val sheet = activity.supportFragmentManager.findFragmentByTag("AppDetailBottomSheetM3") as BottomSheetAppDetailFragment
        assertEquals("com.example.nosuchapp", sheet.requireArguments().getString("packagename"))
        assertTrue(idleUntil { sheet.view?.findViewById<View>(R.id.error_view_app_not_found)?.visibility == View.VISIBLE })
        // An unknown package shows its own not-found view, and the generic error view stays
        // hidden.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.error_view)!!.visibility)
    }

    @Test
    fun aFailedWatchRequestPutsTheButtonBack() {
        val sheet = openShared()
        loaded(sheet)
        // The server is stopped only after the sheet has loaded, so it is the watch request alone
        // that fails.
        server.stop()
        click(sheet, R.id.bt_toggle_watchlist_state)
        assertTrue(idleUntil { !sheet.viewModel.isWatchRequestRunning })
        // After the failed request the watched state is back to false, putting the button back as
        // it was.
        assertEquals(false, sheet.viewModel.watched.value)
        assertTrue(idleUntil { snackbarText(sheet) != null })
        // Restarting the server leaves tearDown a running server to stop.
        server = BackendServer.start(8765)
    }
}
