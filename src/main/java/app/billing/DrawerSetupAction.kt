/*
 * Configures the navigation drawer slider it is invoked with: header sizing, header and footer
 * views, click timing, a fixed menu, and one click listener that routes every entry. Each entry's
 * identifier is a resource id, and the listener turns it back into an int to pick a branch, so an
 * entry and its branch must use the same id. A branch either navigates through the activity's nav
 * controller, starts an external intent, or opens a notification settings dialog whose OK button
 * passes the starting values to NotificationSettingsSaveAction for comparison.
 */
package app.billing

import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import app.databinding.AdFreeStatusBinding
import app.databinding.ButtonFrameBinding
import app.widget.DrawerItemText
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import storepage.ItemTextFormatter
import drawerholder.HeaderHeightConfig
import draweritems.DrawerItemEntry
import draweritems.DrawerItemSeparator
import drawermodel.DrawerItemIcons
import dialogs.MaterialDialog
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import dialoglists.RecyclerViewAccess
import app.notifications.categories.CategoryChipAdapter

/**
 * The two bound layouts supply the drawer's header and footer root views. The activity supplies
 * navigation, strings, analytics and the view model used by the click handler.
 */
class DrawerSetupAction internal constructor(
    private val headerHeight: Int,
    private val headerView: AdFreeStatusBinding,
    private val footerView: ButtonFrameBinding,
    private val activity: MainActivity
) : Function1<MaterialDrawerSliderView, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: MaterialDrawerSliderView) {
        // The slider takes its header height as a HeaderHeightConfig object rather than as a raw
        // int.
        val heightConfig = HeaderHeightConfig()
        heightConfig.height = headerHeight
        result.headerHeight = heightConfig
        result.headerView = headerView.root
        result.footerView = footerView.root
        result.tintNavigationBar = false
        // Click handling and drawer closing are both delayed, with closing delayed by the smaller
        // amount; both values go straight to the slider.
        result.delayDrawerClickEvent = 250
        result.delayOnDrawerClose = 25

        // Three app entries come first, then a separator, then four outreach entries. No entry is
        // selectable, so a tapped entry is never left highlighted. Each identifier is a view id
        // widened to Long, and the listener narrows it back with toInt(); the round trip is exact
        // because the value started as an Int.
        result.itemAdapter.setItems(
            DrawerItemEntry().apply {
                DrawerItemText.setName(this, R.string.drawer_item_dismissed_apps)
                DrawerItemIcons.setIcon(this, R.drawable.ic_nav_dismissed_24)
                identifier = R.id.nav_dismissed_apps.toLong()
                isSelectable = false
                isIconTinted = true
            },
            DrawerItemEntry().apply {
                DrawerItemText.setName(this, R.string.drawer_item_settings)
                DrawerItemIcons.setIcon(this, R.drawable.ic_nav_settings_24)
                identifier = R.id.nav_settings.toLong()
                isSelectable = false
                isIconTinted = true
            },
            DrawerItemEntry().apply {
                DrawerItemText.setName(this, R.string.dialog_notifications_title)
                DrawerItemIcons.setIcon(this, R.drawable.ic_set_benachrichtigung_24)
                identifier = R.id.nav_notifications.toLong()
                isSelectable = false
                isIconTinted = true
            },
            DrawerItemSeparator(),
            DrawerItemEntry().apply {
                DrawerItemText.setName(this, R.string.drawer_item_contact_us)
                DrawerItemIcons.setIcon(this, R.drawable.ic_nav_contact_24)
                identifier = R.id.nav_contact_us.toLong()
                isSelectable = false
                isIconTinted = true
            },
            DrawerItemEntry().apply {
                DrawerItemText.setName(this, R.string.drawer_item_other_apps)
                DrawerItemIcons.setIcon(this, R.drawable.ic_nav_shop_24)
                identifier = R.id.nav_other_apps.toLong()
                isSelectable = false
                isIconTinted = true
            },
            DrawerItemEntry().apply {
                DrawerItemText.setName(this, R.string.drawer_item_rate)
                DrawerItemIcons.setIcon(this, R.drawable.ic_nav_rating_24)
                identifier = R.id.nav_rate.toLong()
                isSelectable = false
                isIconTinted = true
            },
            DrawerItemEntry().apply {
                DrawerItemText.setName(this, R.string.drawer_item_share)
                DrawerItemIcons.setIcon(this, R.drawable.ic_nav_share_24)
                identifier = R.id.nav_share.toLong()
                isSelectable = false
                isIconTinted = true
            }
        )

        // The clicked identifier is compared with each entry id in turn, and an identifier that
        // matches none does nothing. Every path returns false, which reports the click as not
        // consumed.
        result.onDrawerItemClickListener = { v, drawerItem, position ->
            val id = drawerItem.identifier.toInt()

            if (id == R.id.nav_dismissed_apps) {
                activity.navController.navigate(R.id.navigation_dismissed_apps)
            } else if (id == R.id.nav_settings) {
                activity.navController.navigate(R.id.navigation_settings)
            } else if (id == R.id.nav_share) {
                // The subject puts the app name into the share_title format. The text is the store
                // base URL resource formatted with a fixed package string.
                val shareTitle = activity.getString(
                    R.string.share_title, activity.getString(
                        R.string.app_name
                    )
                )
                val shareText = activity.getString(R.string.config_play_base_url, "net.torlatra.appsales")
                val shareIntent = ShareCompat.IntentBuilder(activity)
                    .setType("text/plain")
                    .setSubject(shareTitle)
                    .setText(shareText)
                    .getIntent()
                // resolveActivity returns null when nothing on the device can handle the intent,
                // and checking first avoids the exception startActivity would throw. The analytics
                // event below is logged either way.
                if (shareIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(shareIntent)
                }
                activity.analytics?.logEvent("sidebar_share_click", null)
            } else if (id == R.id.nav_rate) {
                // ItemTextFormatter opens the store page with the same fixed package string, and
                // the event is logged after that call returns.
                ItemTextFormatter.openStorePage(activity, "net.torlatra.appsales", null)
                activity.analytics?.logEvent("sidebar_rate_app_click", null)
            } else if (id == R.id.nav_other_apps) {
                // The developer URL is opened with an ACTION_VIEW intent, which is started only if
                // something resolves it, the same check used for sharing.
                val devUrl = activity.getString(R.string.config_play_store_dev_url)
                val playIntent = Intent(Intent.ACTION_VIEW)
                playIntent.setData(Uri.parse(devUrl))
                if (playIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(playIntent)
                }
                activity.analytics?.logEvent("sidebar_other_apps_click", null)
            } else if (id == R.id.nav_contact_us) {
                val charSubject = activity.getString(
                    if (activity.viewModel.isLoading())
                        R.string.config_contact_subject_premium
                    else
                        R.string.config_contact_subject
                )
                // The send intent is addressed to a single recipient read from a string resource
                // and carries the subject chosen above. It is then wrapped in a chooser titled by
                // contact_app_select.
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "plain/text"
                emailIntent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(activity.getString(R.string.config_contact_mail_address))
                )
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, charSubject)
                activity.startActivity(
                    Intent.createChooser(
                        emailIntent, activity.getString(
                            R.string.contact_app_select
                        )
                    )
                )
                val analytics = activity.analytics
                analytics?.logEvent("sidebar_contact_click", null)
            } else if (id == R.id.nav_notifications) {
                // The three current settings are read once and handed to two places: the chip
                // adapter, which displays them, and the save action, which compares the dialog's
                // final state against these same values.
                val repository = activity.viewModel.repository

                val notifysale = repository.isSalesNotifyEnabled
                val notifywl = repository.isWatchListNotifyEnabled
                val notifycategories = repository.pushCategoryIds

                val customDialog = MaterialDialog(activity)
                customDialog.title(R.string.dialog_notifications_title)
                RecyclerViewAccess.setAdapter(
                    customDialog,
                    CategoryChipAdapter(
                        activity,
                        notifysale,
                        notifywl,
                        notifycategories
                    )
                )
                // Cancel has no action attached. OK runs NotificationSettingsSaveAction, which
                // reads the edited selection back from the dialog's adapter.
                customDialog.setNegativeButton(android.R.string.cancel)
                customDialog.setPositiveButton(
                    android.R.string.ok,
                    null,
                    NotificationSettingsSaveAction(
                        notifysale,
                        notifywl,
                        notifycategories,
                        activity
                    )
                )
                customDialog.show()
            }
            false
        }
    }
}
