package net.torlatra.appsales.ui.main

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

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MainActivityDrawerTest {
    private lateinit var server: BackendServer

    @Before fun setUp() { server = BackendServer.start(8765) }
    @After fun tearDown() = server.stop()

    /** Selects a drawer item as a tap does and waits out the 300 ms delay before its action. */
    private fun select(itemId: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.navigationView.menu.performIdentifierAction(itemId, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return activity
    }

    @Test fun theSettingsItemOpensTheSettingsScreen() {
        val activity = select(R.id.menu_item_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test fun theDismissedAppsItemOpensTheDismissedAppsScreen() {
        val activity = select(R.id.menu_item_dismissed_apps)
        assertEquals(RenreNiaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // Job: notification settings. With the permission granted, switching both pushes off stores them.
    @Test fun theNotificationDialogSavesTheHotSaleAndWatchListSwitches() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = select(R.id.menu_item_notifications)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.window!!.decorView.findRecyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        val chips = row.touchables.filterIsInstance<Chip>()
        chips.forEach { it.performClick() }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val repository = activity.viewModel.repository
        assertFalse(repository.isSalesNotifyEnabled)
        assertFalse(repository.isWatchListNotifyEnabled)
    }

    // Notification settings without the permission: a refusal shows the "permission required" dialog.
    @Test fun aRefusedPermissionShowsThePermissionRequiredDialog() {
        val activity = select(R.id.menu_item_notifications)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.dialog_notification_permission_required_title), dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    private fun View.findRecyclerView(): RecyclerView {
        if (this is RecyclerView) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) {
            runCatching { return getChildAt(i).findRecyclerView() }
        }
        throw NoSuchElementException()
    }
}
