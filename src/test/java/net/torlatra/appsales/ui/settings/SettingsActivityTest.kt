package net.torlatra.appsales.ui.settings

import android.text.Spanned
import android.text.style.URLSpan
import app.databinding.DialogWhatsNewBinding
import net.torlatra.appsales.findIn
import whatsnew.UrlClickSpan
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import app.cache.db.DismissedAppEntity
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.firebase.messaging.issueFcmToken
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.data.db.AppDatabase
import org.robolectric.shadows.ShadowToast
import whatsnew.WhatsNewDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SettingsActivityTest {
    private lateinit var server: BackendServer

    @Before fun setUp() {
        server = BackendServer.start(8765)
        // FileProvider keeps each authority's roots in a static cache, which outlives a test in this JVM while
        // Robolectric gives each test a new data directory: the cache starts empty, as in a new process.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // AppCompat keeps every undestroyed activity of earlier tests in this JVM registered and recreates them all on a
        // night-mode change; in a new process only this test's activities are registered.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }
    }
    @After fun tearDown() {
        server.stop()
        // The database is a process-wide singleton: the next test starts with an empty one, as a fresh install.
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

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
        val list = findIn<RecyclerView>(dialog.window!!.decorView)!!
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
        assertTrue(sales.all { it.currency == "gb" })
    }

    private fun dismissedApps(activity: SettingsActivity) =
        activity.viewModel.repository.database.database.dismissedAppDao().getAllByName().subscribeOn(Schedulers.io()).blockingGet()

    /** The document the user picks, as a document provider hands it over: a content URI whose type is CSV. */
    private fun pickedDocument(activity: SettingsActivity, text: String): Uri {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("csv", "text/csv")
        val file = File(activity.cacheDir, "picked.csv").apply { writeText(text) }
        return FileProvider.getUriForFile(activity, "net.torlatra.appsales.fileprovider", file)
    }

    /** Taps the import row and answers the file picker it opens with [document]. */
    private fun importFromPicker(activity: SettingsActivity, document: Uri) {
        activity.findViewById<View>(R.id.tv_import_dismissed_apps)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("text/*", picker.intent.type)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))
    }

    // Job: import dismissed apps. The file picked in the picker is read; its valid records become dismissed apps.
    @Test fun csvPickedInTheFilePickerIsImportedIntoTheDismissedApps() {
        val activity = start()
        importFromPicker(activity, pickedDocument(activity,
            "com.example.one,One,Dev One,icon1,1000\n" +
                "com.example.three,Three,Dev,icon3,notanumber\n" +
                "com.example.two,Two,Dev Two,https://x/icon2,2000\n" +
                "bad,Bad,Dev,icon,1\n"))
        val done = activity.getString(R.string.toast_import_dismissed_apps_success)
        assertTrue(idleUntil { activity.viewModel.statusMessage.value == done })
        assertEquals(listOf("com.example.one", "com.example.two"), dismissedApps(activity).map { it.packageName })
        // A bare icon name is a path on the store's image host; a full URL stays.
        assertEquals(listOf("https://lh3.googleusercontent.com/icon1", "https://x/icon2"), dismissedApps(activity).map { it.iconUrl })
        assertEquals(false, activity.viewModel.progress.value)
    }

    // A picked file that is not CSV is reported and nothing is imported.
    @Test fun pickedFileThatIsNotCsvIsReportedAsInvalid() {
        val activity = start()
        val file = File(activity.cacheDir, "notes.txt").apply { writeText("com.example.one,One,Dev,icon,1\n") }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        importFromPicker(activity, FileProvider.getUriForFile(activity, "net.torlatra.appsales.fileprovider", file))
        idle()
        assertEquals(activity.getString(R.string.toast_import_dismissed_apps_invalid_file), ShadowToast.getTextOfLatestToast())
        assertTrue(dismissedApps(activity).isEmpty())
    }


    // A CSV file whose first record is no dismissed app is rejected before anything is imported.
    @Test fun pickedCsvWithAnInvalidFirstRecordIsRejected() {
        val activity = start()
        importFromPicker(activity, pickedDocument(activity, "package,name,developer,icon,time\ncom.example.one,One,Dev,icon,1\n"))
        val invalid = activity.getString(R.string.toast_import_dismissed_apps_invalid_file)
        assertTrue(idleUntil { activity.viewModel.errorMessage.value == invalid })
        assertTrue(dismissedApps(activity).isEmpty())
    }

    // Job: export dismissed apps. The CSV is shared through the file provider, and importing it restores the apps.
    @Test fun exportSharesACsvThroughTheFileProviderThatImportsBack() {
        val activity = start()
        val dao = activity.viewModel.repository.database.database.dismissedAppDao()
        dao.insert(DismissedAppEntity(0, "com.example.kept", "Kept", "Dev", "https://x/icon", 5L)).subscribeOn(Schedulers.io()).blockingAwait()

        activity.findViewById<View>(R.id.tv_export_dismissed_apps)!!.performClick()
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/csv", share.type)
        @Suppress("DEPRECATION") val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("net.torlatra.appsales.fileprovider", uri.authority)

        dao.deleteByPackageNames(listOf("com.example.kept")).subscribeOn(Schedulers.io()).blockingAwait()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("csv", "text/csv")
        importFromPicker(activity, uri)
        assertTrue(idleUntil { dismissedApps(activity).size == 1 })
        assertEquals("Dev", dismissedApps(activity)[0].developerName)
    }

    // Export with no dismissed apps shares nothing.
    @Test fun exportWithNoDismissedAppsSharesNothing() {
        val activity = start()
        activity.findViewById<View>(R.id.tv_export_dismissed_apps)!!.performClick()
        val noApps = activity.getString(R.string.dismissed_emptytext_heading)
        assertTrue(idleUntil { activity.viewModel.statusMessage.value == noApps })
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    private fun redeem(activity: SettingsActivity, code: String) {
        activity.viewModel.repository.registerClient("token-1").blockingGet()
        activity.findViewById<View>(R.id.tv_voucher_code)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.textInputEditText)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    // Job: redeem a voucher code. A code the backend grants unlocks premium.
    @Test fun voucherCodeTheBackendGrantsUnlocksPremium() {
        val activity = start()
        server.setValidVoucherCode("SPRING-2026")
        redeem(activity, "SPRING-2026")
        assertTrue(idleUntil { activity.viewModel.repository.premiumState.value == true })
        assertEquals(activity.getString(R.string.toast_premium_features_unlocked), ShadowToast.getTextOfLatestToast())
    }

    // A code the backend refuses leaves premium off and offers the code again.
    @Test fun refusedVoucherCodeLeavesPremiumOffAndIsOfferedAgain() {
        val activity = start()
        redeem(activity, "MADE-UP-CODE")
        assertTrue(idleUntil { activity.viewModel.progress.value == false && ShadowDialog.getShownDialogs().size >= 2 })
        assertEquals(false, activity.viewModel.repository.premiumState.value)
        assertFalse(activity.viewModel.repository.sharedPrefs.prefs.getBoolean("pu", false))
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("MADE-UP-CODE", again.findViewById<EditText>(R.id.textInputEditText)!!.text.toString())
    }

    // Job: manage subscription. With a subscription stored, the row opens the store's subscription page for it.
    @Test fun manageSubscriptionOpensTheSubscriptionPageOfTheStoredSku() {
        RuntimeEnvironment.getApplication().getSharedPreferences("dealPrefs", Context.MODE_PRIVATE).edit()
            .putString("premium_sku", "premium_yearly").commit()
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        val activity = start()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_manage_subscription)!!.visibility)
        activity.findViewById<View>(R.id.tv_manage_subscription)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.contains("sku=premium_yearly"))
    }

    // Job: what's new. The row shows the version and its highlights, the store link routed through the dialog's own
    // span; Continue closes it.
    @Test fun whatsNewRowShowsTheWhatsNewDialog() {
        val activity = start()
        activity.findViewById<View>(R.id.tv_whats_new)!!.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("whats_new") as WhatsNewDialog
        val binding = DialogWhatsNewBinding.bind(dialog.requireView())
        assertEquals("What's new in version 1.0", binding.tvVersion.text.toString())
        assertEquals(activity.getString(R.string.whats_new_highlight_premium_text), binding.tvHighlight3Text.text.toString())
        val support = binding.tvSupportProjectText.text as Spanned
        assertEquals(1, support.getSpans(0, support.length, UrlClickSpan::class.java).size)
        assertTrue(support.getSpans(0, support.length, URLSpan::class.java).isEmpty())
        binding.btContinue.performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    // Job: licences. The dialog shows the licence text with its HTML markup rendered.
    @Test fun licencesDialogShowsTheRenderedLicenceText() {
        val (_, dialog) = open(R.id.tv_oss_licenses)
        val text = dialog.findViewById<TextView>(R.id.tv_oss_copyright_text)!!.text.toString()
        assertTrue(text.isNotBlank())
        assertFalse(text.contains("<"))
    }

    // Job: privacy options. The row is shown only when the consent platform requires privacy options (the stand-in: not required).
    @Test fun privacyOptionsRowStaysHiddenWhenNotRequired() {
        val activity = start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_privacy_settings)!!.visibility)
    }

    // Job: analytics opt-out. Ticking the box in the about dialog stores the opt-out.
    @Test fun analyticsOptOutTickedInTheAboutDialogIsStored() {
        val (activity, dialog) = open(R.id.tv_about)
        dialog.findViewById<CheckBox>(R.id.cb_analytics_opt_out)!!.isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.viewModel.repository.sharedPrefs.prefs.getBoolean("analytics_opt_out", false))
        // Opened again, the dialog shows the stored choice.
        val (_, again) = open(R.id.tv_about)
        assertTrue(again.findViewById<CheckBox>(R.id.cb_analytics_opt_out)!!.isChecked)
    }

    // Job: group similar apps. The row flips the switch and the stored setting.
    @Test fun groupSimilarAppsRowTogglesTheSetting() {
        val activity = start()
        val before = activity.viewModel.repository.isAppGroupingEnabled
        activity.findViewById<View>(R.id.ll_group_similar_apps)!!.performClick()
        idle()
        assertEquals(!before, activity.viewModel.repository.isAppGroupingEnabled)
        assertEquals(!before, activity.findViewById<MaterialSwitch>(R.id.switch_group_similar_apps)!!.isChecked)
    }

    // Job: now-free list. The row flips the switch and the stored setting, and the active sales reload.
    @Test fun nowFreeListRowTogglesTheSettingAndReloadsTheActiveSales() {
        val activity = start()
        val repository = activity.viewModel.repository
        repository.sharedPrefs.store.putLong(123L, "uts_as")
        val before = repository.isNowFreeListEnabled()
        activity.findViewById<View>(R.id.ll_now_free_list)!!.performClick()
        idle()
        assertEquals(!before, repository.isNowFreeListEnabled())
        assertEquals(!before, activity.findViewById<MaterialSwitch>(R.id.switch_now_free_list)!!.isChecked)
        assertEquals(0L, repository.sharedPrefs.prefs.getLong("uts_as", -1L))
    }

    // Job: copy the FCM token. A long press on the licences row copies the token FCM issued.
    @Test fun longPressOnLicencesCopiesTheFcmToken() {
        issueFcmToken("fcm-token-42")
        val activity = start()
        activity.findViewById<View>(R.id.tv_oss_licenses)!!.performLongClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(idleUntil { clipboard.primaryClip != null })
        assertEquals("fcm-token-42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(activity.getString(R.string.voucher_copy_info), ShadowToast.getTextOfLatestToast())
    }
}
