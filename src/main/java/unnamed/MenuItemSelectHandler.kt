/*
 * Carries out the action for one selected menu item of MainActivity. After a short suspension it
 * navigates, checks the notification permission, or starts contact, store and share intents. The
 * contact, other-apps, rate and share items also log an analytics event. The handler keeps no
 * state of its own; everything it reads and starts goes through the activity, and it must be
 * invoked from a coroutine.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import kotlin.time.Duration.Companion.milliseconds

class MenuItemSelectHandler(private val activity: MainActivity, private val item: MenuItem) {

    suspend operator fun invoke() {
        // Suspends 300 ms before acting; if the coroutine is cancelled during this wait, delay
        // throws and no action runs. Unknown item ids fall through the when and do nothing.
        delay(300.milliseconds)
        when (item.itemId) {
            R.id.menu_item_dismissed_apps -> {
                activity.navController.navigate(R.id.navigation_dismissed_apps)
            }
            R.id.menu_item_settings -> {
                activity.navController.navigate(R.id.navigation_settings)
            }
            R.id.menu_item_notifications -> {
                // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on
                // older versions it is treated as automatically granted.
                val permissionVal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        PermissionStatus.GRANTED
                    } else {
                        PermissionStatus.REJECTED
                    }
                } else {
                    PermissionStatus.GRANTED_AUTO
                }
                // Both GRANTED and GRANTED_AUTO open the settings dialog; only REJECTED asks for
                // the permission through the activity's launcher.
                if (permissionVal != PermissionStatus.REJECTED) {
                    activity.showNotificationSettingsDialog()
                } else {
                    activity.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }

            R.id.menu_item_contact_us -> {
                //Send mail intent
                val isPremium = activity.viewModel.repository.isPremium
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "plain/text"
                // EXTRA_EMAIL takes an array of recipient addresses, here a single one from
                // resources.
                val emails = arrayOf(activity.getString(R.string.config_contact_mail_address))
                intent.putExtra(Intent.EXTRA_EMAIL, emails)
                // Premium users get a different subject string.
                val subjectTxt = activity.getString(
                    if (isPremium) R.string.config_contact_subject_premium else R.string.config_contact_subject
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, subjectTxt)
                // Always wrapped in a chooser titled with contact_app_select, with no resolve
                // check beforehand.
                activity.startActivity(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.contact_app_select)
                    )
                )
                activity.firebaseAnalytics.logEvent("sidebar_contact_click", null)
            }

            R.id.menu_item_other_apps -> {
                val link = activity.getString(R.string.config_play_store_dev_url)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                // Starts the view intent only if some activity can handle it, avoiding
                // ActivityNotFoundException; the analytics event below is logged either way.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
                activity.firebaseAnalytics.logEvent("sidebar_other_apps_click", null)
            }

            R.id.menu_item_rate_this_app -> {
                AppLinks.openApp(
                    activity, "net.torlatra.appsales", null
                )
                activity.firebaseAnalytics.logEvent("sidebar_rate_app_click", null)
            }

            R.id.menu_item_share -> {
                // The share subject formats share_title with the app name, and the text is the
                // store URL built by formatting config_play_base_url with the app's package id.
                val subject = activity.getString(R.string.share_title, activity.getString(R.string.app_name))
                val playStoreLink =
                    activity.getString(R.string.config_play_base_url, "net.torlatra.appsales")
                val intent = ShareCompat.IntentBuilder(activity)
                    .setType("text/plain")
                    .setSubject(subject)
                    .setText(playStoreLink)
                    .getIntent()
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
                activity.firebaseAnalytics.logEvent("sidebar_share_click", null)
            }
        }
    }
}
