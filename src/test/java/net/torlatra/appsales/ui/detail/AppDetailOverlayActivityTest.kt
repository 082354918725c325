/*
 * Drives AppDetailOverlayActivity with ACTION_SEND text intents built by shared(), against the
 * backend on port 8765. Text holding a store link should add the sheet fragment tagged
 * AppDetailBottomSheetM3, with the link's id value as its packagename argument. Once loaded, the
 * sheet should show the name and developer the backend returns. Text without a link should show a
 * toast, finish the activity and add no sheet.
 */
package net.torlatra.appsales.ui.detail

import net.torlatra.appsales.idleUntil
import android.content.Intent
import android.widget.TextView
import backend.BackendServer
import net.torlatra.appsales.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.BottomSheetAppDetailFragment

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppDetailOverlayActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    private fun shared(text: String) = Intent(RuntimeEnvironment.getApplication(), AppDetailOverlayActivity::class.java)
        .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    @Test
    fun aSharedStoreLinkShowsTheSheetForThatPackage() {
        val activity = Robolectric.buildActivity(
            AppDetailOverlayActivity::class.java,
            shared("Look at this: https://play.google.com/store/apps/details?id=com.example.dungeonquest&hl=en")
        ).setup().get()
        val sheet = activity.supportFragmentManager.findFragmentByTag("AppDetailBottomSheetM3") as BottomSheetAppDetailFragment
        assertEquals("com.example.dungeonquest", sheet.requireArguments().getString("packagename"))
        // The name arrives after a backend round trip on worker threads. The wait's result is
        // ignored, so a timeout shows up as the next assertion failing.
        idleUntil { sheet.view?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Dungeon Quest" }
        assertEquals("Dungeon Quest", sheet.view?.findViewById<TextView>(R.id.tv_name)?.text?.toString())
        assertEquals("Knight Labs", sheet.requireView().findViewById<TextView>(R.id.tv_devname)!!.text.toString())
    }

    @Test
    fun aSharedTextWithoutAStoreLinkSaysSoAndCloses() {
        val activity = Robolectric.buildActivity(AppDetailOverlayActivity::class.java, shared("just some words"))
            .setup().get()

        assertEquals(activity.getString(R.string.unable_to_find_applink_returning), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // The activity finishes without ever adding the sheet fragment.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("AppDetailBottomSheetM3"))
    }
}
