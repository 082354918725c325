package net.torlatra.appsales.ui.settings

import net.torlatra.appsales.idleUntil
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import net.torlatra.appsales.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SettingsActivityTest {
    private lateinit var server: BackendServer

    @Before fun setUp() { server = BackendServer.start(8765) }
    @After fun tearDown() { server.stop() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(id: Int): Pair<SettingsActivity, AlertDialog> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<View>(id)!!.performClick()
        idle()
        return activity to ShadowDialog.getLatestDialog() as AlertDialog
    }

    // Job: theme. Picking "dark" stores it and switches the night mode at once.
    @Test fun themeChoiceStoresThemeAndSetsNightMode() {
        val (activity, dialog) = open(R.id.tv_theme)
        dialog.listView.performItemClick(null, 1, 1L)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(1, activity.viewModel.repository.getTheme(2))
    }

    // Job: delete account. The confirm button stays disabled for the 5-second countdown.
    @Test fun deleteAccountConfirmWaitsForCountdown() {
        val (_, dialog) = open(R.id.tv_delete_account_data)
        val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(positive.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(positive.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(positive.isEnabled)
    }

    // Delete account, confirmed: the server deletes the client's data and the account is signed out here.
    @Test fun confirmedDeletionSignsTheAccountOut() {
        val (activity, dialog) = open(R.id.tv_delete_account_data)
        val repository = activity.viewModel.repository
        // A client that has a session (as the first start opens one) and is signed in.
        repository.registerClient("token-1").blockingGet()
        repository.setLoginName("Kim")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { repository.sharedPrefs.prefs.getString("login_name") == null }
        assertEquals(null, repository.sharedPrefs.prefs.getString("login_name"))
        assertEquals(false, repository.loginState.value)
    }

    // Job: country and currency. A row picked in the dialog is stored, and the next list request carries it.
    @Test fun anotherCountryPickedInTheDialogIsStoredAndCarriedByTheNextListRequest() {
        val (activity, dialog) = open(R.id.tv_currency)
        val list = dialog.window!!.decorView.findRecyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val gb = (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it).let { h -> (h as unnamed.SelectableViewHolder).selectedId == "gb" } }
        gb.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val repository = activity.viewModel.repository
        assertEquals("gb", repository.countryId)
        val sales = repository.getActiveSales(-1L).blockingGet().activeSales
        assertTrue(sales.isNotEmpty())
        assertTrue(sales.all { it.currency == "GBP" })
    }

    private fun View.findRecyclerView(): RecyclerView {
        if (this is RecyclerView) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) {
            runCatching { return getChildAt(i).findRecyclerView() }
        }
        throw NoSuchElementException()
    }
}
