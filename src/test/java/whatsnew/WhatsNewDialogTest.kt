package whatsnew

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.databinding.DialogWhatsNewBinding
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import net.torlatra.appsales.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Application whose component answers Hilt's fragment context-fix flag (not set). */
class WhatsNewTestApp : Application(), GeneratedComponentManager<Any> {
    private val component = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }

    override fun generatedComponent(): Any = component
}

/** Host activity whose component builds a fragment component that injects as FragmentComponentImpl does. */
class WhatsNewHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    private val component = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            override fun build(): FragmentComponent = FragmentInjector()
        }
    }

    private inner class FragmentInjector : FragmentComponent, WhatsNewInjector {
        override fun injectFragment(whatsNewDialog: WhatsNewDialog) {
            whatsNewDialog.firebaseAnalytics = FirebaseAnalytics.getInstance(this@WhatsNewHostActivity)
        }
    }

    override fun generatedComponent(): Any = component
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = WhatsNewTestApp::class)
class WhatsNewDialogTest {

    @Test
    fun showsTheVersionAndHighlightsWithTheStoreLinkRoutedThroughItsOwnSpanAndContinueCloses() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
                    .setApiKey("test-key").build()
            )
        }
        val activity = Robolectric.buildActivity(WhatsNewHostActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val dialog = WhatsNewDialog()
        dialog.show(activity.supportFragmentManager, "whats_new")
        shadowOf(Looper.getMainLooper()).idle()

        val binding = DialogWhatsNewBinding.bind(dialog.requireView())
        assertEquals("What's new in version 1.0", binding.tvVersion.text.toString())
        assertEquals(activity.getString(R.string.whats_new_highlight_premium_text), binding.tvHighlight3Text.text.toString())
        val support = binding.tvSupportProjectText.text as Spanned
        assertTrue(support.getSpans(0, support.length, UrlClickSpan::class.java).size == 1)
        assertTrue(support.getSpans(0, support.length, URLSpan::class.java).isEmpty())
        assertNotNull(dialog.dialog)

        binding.btContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
