/*
 * Tests the navigation drawer of MainActivity under Robolectric while a BackendServer listens on
 * port 8765 for the length of each test. Most tests go through select, which builds the activity
 * and runs a drawer item's action as a tap would. A tap waits 300 ms before acting, so select
 * advances the main looper 400 ms. The tests then check the Intent that the activity started, the
 * dialog it showed, or what the repository behind activity.viewModel stored. Tests that need an
 * Intent to resolve first register a handler through handles. Tests that must change state before
 * the item runs repeat select's steps by hand.
 */
package net.torlatra.appsales.ui.main

import net.torlatra.appsales.findIn
import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.chip.Chip
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity
import net.torlatra.appsales.ui.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Each test gets a fresh activity and server, so repository and dialog state are read from the
 * activity each test built.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MainActivityDrawerTest {
    /**
     * Set in setUp and stopped in tearDown, so every test runs with the server up.
     */
    private lateinit var server: BackendServer

    /**
     * The server starts before each test and stops after it, so the next test can start it again
     * on the same port.
     */
    @Before fun setUp() { server = BackendServer.start(8765) }
    @After fun tearDown() = server.stop()

    /** Selects a drawer item as a tap does and waits out the 300 ms delay before its action. */
    private fun select(itemId: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Flag 0 runs the item's action just as a tap in the drawer does.
        activity.binding.navigationView.menu.performIdentifierAction(itemId, 0)
        // The delayed action runs only when the paused looper's clock passes its time. A plain
        // idle() would not run it; 400 ms passes the 300 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return activity
    }

    @Test fun theSettingsItemOpensTheSettingsScreen() {
        val activity = select(R.id.menu_item_settings)
        // The started intent's component names the screen that opened.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test fun theDismissedAppsItemOpensTheDismissedAppsScreen() {
        val activity = select(R.id.menu_item_dismissed_apps)
        assertEquals(RenreNiaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // Job: notification settings. With the permission granted, switching both pushes off stores them.
    @Test fun theNotificationDialogSavesTheHotSaleAndWatchListSwitches() {
        // With the permission already granted, choosing the item opens the settings dialog instead
        // of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = select(R.id.menu_item_notifications)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // findIn searches the dialog's view tree for its RecyclerView.
        val list = findIn<RecyclerView>(dialog.window!!.decorView)!!
        // The dialog list is measured and laid out by hand at 1080 by 1920 so that view holders
        // exist for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The row at adapter position 1 holds the chips this test switches.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        val chips = row.touchables.filterIsInstance<Chip>()
        // Records the first chip's background colour for its current state before any click, to
        // compare after the clicks.
        val on = chips[0].chipBackgroundColor!!.getColorForState(chips[0].drawableState, 0)
        // Clicking every chip in the row toggles each of them once.
        chips.forEach { it.performClick() }
        // A switched-off push draws unlike a switched-on one.
        assertNotEquals(on, chips[0].chipBackgroundColor!!.getColorForState(chips[0].drawableState, 0))
        // The settings are stored only when the positive button confirms the dialog, and the
        // idle() after it runs any work that was posted before the repository is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val repository = activity.viewModel.repository
        // Both switches were clicked from on to off, so both flags read false.
        assertFalse(repository.isSalesNotifyEnabled)
        assertFalse(repository.isWatchListNotifyEnabled)
    }

    // Notification settings without the permission: a refusal shows the "permission required" dialog.
    @Test fun aRefusedPermissionShowsThePermissionRequiredDialog() {
        val activity = select(R.id.menu_item_notifications)
        // Without the granted permission, choosing the item asks for it, and Robolectric records
        // that request here.
        val request = shadowOf(activity).lastRequestedPermission
        // single() also fails the test if more than one permission was asked for.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // Delivers a denial directly through the activity's result callback, as the system would
        // after the user refuses.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // alertTitle is AppCompat's id for the dialog's title view.
        assertEquals(activity.getString(R.string.dialog_notification_permission_required_title), dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Its button opens the system settings (here the app's details: nothing answers the notification settings action).
        shadowOf(activity).clearNextStartedActivities()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Earlier starts were cleared just above, so this is the intent from the dialog's button.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The data names this app's own package with the package scheme.
        assertEquals("package:" + activity.packageName, settings.dataString)
    }

    /** Lets [intent] resolve, as an installed app that handles it would. */
    private fun handles(intent: android.content.Intent) {
        // The handler's package and class are arbitrary; the shadow package manager only needs
        // some ResolveInfo to return for the intent.
        val info = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.example.handler"; name = "Handler" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(intent, info)
    }

    // Job: contact. A premium user's mail chooser carries the premium subject.
    @Test fun theContactItemOpensAMailChooserWithThePremiumSubjectForPremiumUsers() {
        // The steps are done by hand instead of through select because the premium flag must be
        // set after the activity exists and before the item runs.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The assertion on the subject shows that this flag is what selects the premium subject.
        activity.viewModel.repository.alertsEnabledState.value = true
        activity.binding.navigationView.menu.performIdentifierAction(R.id.menu_item_contact_us, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT, read here with the typed getter
        // available on SDK 33 and above.
        val mail = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        // single() also requires the mail to carry exactly one recipient address.
        assertEquals(activity.getString(R.string.config_contact_mail_address), mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)!!.single())
        assertEquals(activity.getString(R.string.config_contact_subject_premium), mail.getStringExtra(android.content.Intent.EXTRA_SUBJECT))
    }

    // Job: other apps. The developer page opens.
    @Test fun theOtherAppsItemOpensTheDeveloperPage() {
        val url = RuntimeEnvironment.getApplication().getString(R.string.config_play_store_dev_url)
        // The developer-page VIEW intent is registered to resolve before the item is chosen.
        handles(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        val started = shadowOf(select(R.id.menu_item_other_apps)).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
    }

    // Job: rate. The app's own store page opens.
    @Test fun theRateItemOpensTheAppsStorePage() {
        // The app's store link: the base URL template filled with the application id.
        val url = RuntimeEnvironment.getApplication().getString(R.string.config_play_base_url, "net.torlatra.appsales")
        handles(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        val started = shadowOf(select(R.id.menu_item_rate_this_app)).nextStartedActivity
        assertEquals(url, started.dataString)
    }

    // Job: share. The share intent carries the store link of the app.
    @Test fun theShareItemSharesTheStoreLink() {
        // A text/plain SEND intent is made to resolve so the share can start.
        handles(android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain"))
        val activity = select(R.id.menu_item_share)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_SEND, share.action)
        // The shared text is exactly the app's store link.
        assertEquals(activity.getString(R.string.config_play_base_url, "net.torlatra.appsales"), share.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    // Jobs: drawer header and footer. Signed in: the login name; premium: crown icon, no ad-free status, no premium button.
    @Test fun theHeaderShowsTheLoginNameAndPremiumStateAndTheFooterHidesThePremiumButton() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Header and footer bindings are read once; the same views are checked before and after
        // the state change.
        val header = activity.navigationDrawerHeaderBinding
        // Before any login, the header shows the not_signed_in text and the footer shows the
        // premium button.
        assertEquals(activity.getString(R.string.not_signed_in), header.root.findViewById<android.widget.TextView>(R.id.tv_drawer_login_name)!!.text.toString())
        assertEquals(View.VISIBLE, activity.navigationDrawerFooterBinding.premiumButton.visibility)

        val repository = activity.viewModel.repository
        repository.setLoginName("Ada Lovelace")
        repository.premiumState.value = true
        // Idling lets the activity's observers apply the new login name and premium state to the
        // views.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Ada Lovelace", header.root.findViewById<android.widget.TextView>(R.id.tv_drawer_login_name)!!.text.toString())
        // createdFromResId tells which drawable resource the header's image was loaded from.
        assertEquals(R.drawable.ic_crown, shadowOf(header.accountImage.drawable).createdFromResId)
        assertEquals(View.GONE, header.adFreeStatusView.visibility)
        assertEquals(View.GONE, activity.navigationDrawerFooterBinding.premiumButton.visibility)
    }

    // Job: notification settings. A push category switched on is stored and leaves the hidden filter categories; the list reloads.
    @Test fun aPushCategorySwitchedOnIsStoredAndNoLongerHidden() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val repository = activity.viewModel.repository
        // Categories 101 and 209 are stored as hidden, comma-separated, before the dialog reads
        // them.
        repository.sharedPrefs.prefs.putString("filteredcategories", "101,209")
        var reloads = 0
        // Counts each value fetchDealsLiveData delivers from here on; exactly one is expected,
        // from the save.
        activity.viewModel.fetchDealsLiveData.observeForever { reloads++ }
        // The steps are done by hand to set the prefs and the observer between building the
        // activity and running the item.
        activity.binding.navigationView.menu.performIdentifierAction(R.id.menu_item_notifications, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = findIn<RecyclerView>(dialog.window!!.decorView)!!
        // The tall height of 8000 gets every row laid out, so the chip search below can reach rows
        // that a screen-sized list would not create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // Searches the chips of every laid-out row for the one whose label is category 101's
        // string.
        val chip = (0 until list.childCount).flatMap { list.getChildAt(it).touchables.filterIsInstance<Chip>() }
            .first { it.text.toString() == activity.getString(R.string.category_101) }
        chip.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Switching 101 on stores it as a push category and takes it out of the hidden list,
        // leaving only 209.
        assertEquals(listOf(101L), repository.pushCategoryIds)
        assertEquals(listOf(209L), repository.getHiddenCategories())
        // The save also marks that the client must send an update, and it triggers one reload.
        assertEquals(true, repository.sharedPrefs.isClientUpdateRequired)
        assertEquals(1, reloads)
    }
}
