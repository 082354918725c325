/*
 * Tests the dismissed-apps screen, RenreNiaActivity, under Robolectric against the app's Room
 * database. Each test first calls dismissed, which empties the shared AppDatabase and inserts the
 * given rows on the io scheduler. Only then does it build and resume the activity, so the screen's
 * first load sees exactly those rows. The tests wait with idleUntil while rows load off the main
 * thread, read the rows through layOut and names, and check the view model's state and sortOrder
 * as well as the views. The restore test also checks the database itself.
 */
package net.torlatra.appsales.ui.dismissed

import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.db.DismissedAppEntity
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R
import net.torlatra.appsales.data.db.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog

/**
 * Each test builds its own activity through dismissed, so no test depends on rows left by another.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RenreNiaActivityTest {

    @Test
    fun anAppDismissedInASalesListShowsHereAndRestoringItRemovesIt() {
        // Dismissed as the sales list's dismissItem stores it.
        val activity = dismissed(
            DismissedAppEntity(0, "com.example.dungeonquest", "Dungeon Quest", "Knight Labs", null, System.currentTimeMillis())
        )
        // The double bang fails the test at once if the layout has no list with this id.
        val list = activity.findViewById<RecyclerView>(R.id.rv_dismissed_apps)!!
        // Rows arrive after setup returns, so the test waits for the adapter to report at least
        // one before it touches any views.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // RecyclerView creates child views only when it is laid out, so getChildAt would return
        // nothing without this call.
        layOut(list)
        assertEquals("Dungeon Quest", list.getChildAt(0).findViewById<TextView>(R.id.tv_name)!!.text.toString())

        // The restore button sits inside the row, so clicking it acts on that row's app.
        list.getChildAt(0).findViewById<View>(R.id.bt_restore)!!.performClick()
        idleUntil { list.adapter!!.itemCount == 0 }

        assertEquals(0, list.adapter!!.itemCount)
        // After the last row goes away, the view model must move to EMPTY and not only clear the
        // adapter.
        assertEquals(RenreNiaViewModel.LoadState.EMPTY, activity.viewModel.state.value)
        // A null result from the DAO shows that restoring deleted the row from the database, not
        // just from the list.
        assertNull(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dismissedAppDao().getByPackageName("com.example.dungeonquest").subscribeOn(Schedulers.io()).blockingGet())
    }

    /** Opens the screen with [apps] dismissed (one database for the whole run: it starts from empty tables). */
    private fun dismissed(vararg apps: DismissedAppEntity): RenreNiaActivity {
        val database = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        // clearAllTables runs on the io scheduler and is awaited before any insert, so the tables
        // are empty when the rows go in.
        io.reactivex.Completable.fromAction { database.clearAllTables() }.subscribeOn(Schedulers.io()).blockingAwait()
        // Each insert is awaited in turn, so every row is stored before the activity starts.
        apps.forEach { database.dismissedAppDao().insert(it).subscribeOn(Schedulers.io()).blockingAwait() }
        // setup() drives the activity through create, start and resume, so its first load of the
        // data has already been requested when this returns.
        return Robolectric.buildActivity(RenreNiaActivity::class.java).setup().get()
    }

    /**
     * Lays the list out and returns the tv_name text of each attached child in display order. Only
     * rows that got laid out are counted, which is enough for the short lists used here.
     */
    private fun names(activity: RenreNiaActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_dismissed_apps)!!
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)!!.text.toString() }
    }

    // Job: sort order. The menu's dialog re-sorts the list by the chosen order.
    @Test
    fun theOrderDialogSortsTheListByAppName() {
        // Bravo has the larger last argument (2 against 1), and the first assertion shows it
        // listed first by default.
        val activity = dismissed(
            DismissedAppEntity(0, "com.example.a", "Alpha", "Dev", null, 1L),
            DismissedAppEntity(0, "com.example.b", "Bravo", "Dev", null, 2L)
        )
        // The test waits until both rows are laid out before it compares their order.
        idleUntil { names(activity).size == 2 }
        assertEquals(listOf("Bravo", "Alpha"), names(activity))

        shadowOf(activity).clickMenuItem(R.id.action_change_order)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // This builds the view for list position 1 and clicks it, which selects the second order
        // option. The assertions below show that option sorts by app name.
        dialog.listView.performItemClick(dialog.listView.adapter.getView(1, null, dialog.listView), 1, 1L)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The list re-sorts only after the dialog's choice is applied, so the test polls until the
        // names come back in name order.
        idleUntil { names(activity) == listOf("Alpha", "Bravo") }

        // The view model keeps the index of the chosen option as sortOrder.
        assertEquals(1, activity.viewModel.sortOrder)
        assertEquals(listOf("Alpha", "Bravo"), names(activity))
    }

    // Jobs: open an app (tap: its store page) and its details (long press: the details sheet).
    @Test
    fun aTapOpensTheStorePageAndALongPressTheDetailsSheet() {
        // The URL the tap is expected to open: the store template filled with the app's package
        // and "dismissed".
        val url = RuntimeEnvironment.getApplication().getString(R.string.config_tpl_play_ref_url, "com.example.a", "dismissed")
        // Registering a handler for that VIEW intent in the shadow package manager lets it
        // resolve.
        val info = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)), info)
        val activity = dismissed(DismissedAppEntity(0, "com.example.a", "Alpha", "Dev", null, 1L))
        idleUntil { names(activity).size == 1 }
        val row = activity.findViewById<RecyclerView>(R.id.rv_dismissed_apps)!!.getChildAt(0)

        row.performClick()
        // nextStartedActivity returns the intent the tap launched, and its data must be exactly
        // the store URL.
        assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)

        row.performLongClick()
        // The bottom sheet is added by a fragment transaction posted to the main looper, so the
        // looper is idled before the lookup by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("AppDetailBottomSheetM3")!!
        // The sheet receives the tapped row's package under the argument key "packagename".
        assertEquals("com.example.a", sheet.requireArguments().getString("packagename"))
    }

    // Job: empty state. With no dismissed apps the empty view shows.
    @Test
    fun withNoDismissedAppsTheEmptyViewShows() {
        val activity = dismissed()
        // An empty adapter is also the state before loading, so the test waits on the view model's
        // EMPTY state instead.
        idleUntil { activity.viewModel.state.value == RenreNiaViewModel.LoadState.EMPTY }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view)!!.visibility)
    }
}
