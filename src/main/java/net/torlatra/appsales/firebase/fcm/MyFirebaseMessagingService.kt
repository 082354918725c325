/*
 * Receives Firebase Cloud Messaging pushes and turns them into rolling summary notifications for
 * hot sales, category sales and watch-list price drops, and also handles a token refresh request.
 * onMessageReceived accepts messages from one sender only, creates the notification channels if
 * needed, reads a numeric type from the "t" data key and dispatches on it. Each sale branch parses
 * the data map with a companion parser, validates the fields, applies the repository's suppression
 * checks, stores the entity, then reads every stored entity of that kind back and posts one
 * notification built from the whole list. Each kind has a summary id (1 hot, 2 watch list, 3
 * category) that serves as the notification id and as the base for the delete and store-action
 * request codes, so a new push replaces the previous summary of its kind. The repository and
 * analytics must be set in onCreate before any handler runs, since every branch reads them.
 */
package net.torlatra.appsales.firebase.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.SpannedString
import android.webkit.URLUtil

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso

import dagger.hilt.android.AndroidEntryPoint

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import javax.inject.Inject

import net.torlatra.appsales.R

import unnamed.AnalyticsLogger
import app.sales2.SalesRepository
import app.util2.NumberFormatting
import unnamed.HighlightsFragmentArgs
import app.cache.db.HotSaleNotificationEntity
import app.config.CountryConfig
import app.cache.db.CategorySaleNotificationEntity
import app.cache.db.WatchListNotificationEntity
import app.di.ServiceComponentImpl
import io.reactivex.schedulers.Schedulers

/**
 * The framework calls onNewToken and onMessageReceived on a worker thread, which is why the
 * handlers can block on repository queries and on image downloads.
 */
@AndroidEntryPoint
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Supplies preferences, the local database and the suppression lists, and is filled by the
     * explicit injection call in onCreate.
     */
    @Inject lateinit var repository: SalesRepository
    /**
     * Assigned in onCreate; every handler logs through it, so nothing may read it before onCreate
     * has run.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        // Injects the repository before super.onCreate, so it is set before the service starts
        // delivering messages.
        ServiceComponentImpl(this).injectMyFirebaseMessagingService(this)
        super.onCreate()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages from any other sender are ignored entirely, without logging.
        if ("YOUR_FCM_SENDER_ID" == message.from) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The flag written by createNotificationChannels makes channel creation run only
                // while the flag is unset; channels exist only from Android 8.0 (API 26), hence
                // the version check.
                if(!(repository.sharedPrefs.preferences.sharedPreferences as SharedPreferences).getBoolean("notification_channel_created_v2", false)){
                    createNotificationChannels(applicationContext)
                }
            }
            // Check if message contains a data payload.
            val messageType = message.data["t"]?.toInt() ?: -1
            // A missing "t" key gives -1 and falls to the else branch. Example: t = "3" runs the
            // category branch, t = "0" the token refresh.
            when(messageType){
                // Type 0 asks for the current FCM token to be sent to the server; without a client
                // id (csid) the handler returns at once.
                0 -> {
                    //refresh FCM token
                    repository.csid ?: return
                    // The token arrives asynchronously, after onMessageReceived has already
                    // returned; a failed fetch is only logged.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener {
                        if (!it.isSuccessful) {
                            AnalyticsLogger.logAppError(firebaseAnalytics, "syncFcmSessionId", "${it.exception?.message}")
                        } else {
                            // The client update runs on the io scheduler, and its success or error
                            // is reported to analytics only.
                            repository.updateClient(it.result).subscribeOn(Schedulers.io()).subscribe({ firebaseAnalytics.logEvent("update_client_fcm_success", null) }, { e -> AnalyticsLogger.logAppError(firebaseAnalytics, "updateClientFcm", e.message) })
                        }
                    }
                }
                // Type 2, hot sale. Stops silently when sales notifications are turned off, before
                // any parsing.
                2 -> {
                    //hot sale notification
                    val dataMap = message.data
                    if(!repository.isSalesNotifyEnabled){
                        return
                    }

                    // Any parse failure, such as a missing key or a non-numeric number field, is
                    // logged and the message dropped.
                    val notificationWrapper = try {
                        parseHotSaleMessage(dataMap)
                    } catch (e: Exception) {
                        AnalyticsLogger.logAppError(firebaseAnalytics, "handleHotSaleMessage", e.message)
                        return
                    }
                    val countryId = notificationWrapper.countryId
                    val activeSaleId = notificationWrapper.activeSaleId
                    val saleId = notificationWrapper.id
                    val packageName = notificationWrapper.packageName
                    val developerName = notificationWrapper.developerName
                    val iconUrl = notificationWrapper.iconUrl

                    // Checks run top to bottom and the first failure picks the code. Example: id 5
                    // with activeSaleId 0 and an empty name yields 2, not 3. A null iconUrl
                    // passes, and the country must be in CountryConfig.SUPPORTED_COUNTRY_IDS.
                    val validationResult = when {
                        saleId <= 0L -> 1
                        activeSaleId <= 0L -> 2
                        notificationWrapper.name.isEmpty() -> 3
                        developerName.isEmpty() -> 4
                        packageName.isEmpty() -> 5
                        notificationWrapper.price < 0 -> 6
                        notificationWrapper.regularPrice < 0 -> 7
                        !CountryConfig.SUPPORTED_COUNTRY_IDS.contains(countryId) -> 8
                        iconUrl != null && !URLUtil.isValidUrl(iconUrl) -> 9
                        else -> 0
                    }
                    // Only the numeric code reaches analytics, not the field values.
                    if(validationResult != 0){
                        AnalyticsLogger.logAppError(firebaseAnalytics, "handleHotSaleMessage", "validation failed: $validationResult")
                        return
                    }
                    // Logged after validation but before the suppression checks, so blocked sales
                    // are counted too. The sale id goes under sale_country_id and the active sale
                    // id under sale_id.
                    firebaseAnalytics.logEvent("hot_sale_notification_received") {
                        param("sale_country_id", saleId)
                        param("sale_id", activeSaleId)
                    }
                    // Suppression checks follow, each logged as blocked: an active sale already
                    // notified, one not newer than the highest viewed id, a dismissed app, a
                    // blacklisted developer, and a hidden category.
                    if(repository.sharedPrefs.getHotPushSaleIds().contains(activeSaleId)){
                        AnalyticsLogger.logHotSaleBlocked(firebaseAnalytics, saleId, activeSaleId)
                        return
                    }
                    // Example: with a highest viewed id of 500, activeSaleId 500 is blocked and
                    // 501 passes.
                    if (activeSaleId <= repository.getMaxViewedId()) {
                        AnalyticsLogger.logHotSaleBlocked(firebaseAnalytics, saleId, activeSaleId)
                        return
                    }

                    // blockingGet holds this worker thread until the lookup returns.
                    val doNotShow = repository.isAppDismissed(packageName).blockingGet()
                    if (doNotShow) {
                        AnalyticsLogger.logHotSaleBlocked(firebaseAnalytics, saleId, activeSaleId)
                        return
                    }

                    val doNotShowDev = repository.isDeveloperBlacklisted(developerName).blockingGet()
                    if (doNotShowDev) {
                        AnalyticsLogger.logHotSaleBlocked(firebaseAnalytics, saleId, activeSaleId)
                        return
                    }

                    // Only a non-negative position is looked up among the hidden categories,
                    // compared as a Long.
                    if((notificationWrapper.position >= 0) && repository.getHiddenCategories().contains(notificationWrapper.position.toLong())){
                        AnalyticsLogger.logHotSaleBlocked(firebaseAnalytics, saleId, activeSaleId)
                        return
                    }

                    // Recorded only after every check passes; the hot and category branches both
                    // check getHotPushSaleIds and both call this.
                    repository.addHotPushSaleId(activeSaleId)

                    // Caps the inbox loop below; the loop breaks only once the index exceeds 15,
                    // so up to 17 lines are added (indices 0 to 16).
                    val postLimit = 15

                    // The insert is started with subscribe and not awaited here; no error handler
                    // is attached.
                    repository.database.database.hotSaleDao().insert(notificationWrapper).subscribe()
                    repository.clearHighlightTimestamps()

                    // Used as the notification id, in the delete and store-action request codes
                    // (11 and 21) and in the highlights arguments; notifying with id 1 again
                    // replaces the earlier hot sale summary.
                    val summaryId: Int = 1
                    // Builds the summary from every stored hot sale, not just the new one: one row
                    // gives a detailed notification, several give an inbox list, and an empty list
                    // gives null so nothing is posted.
                    val notification: Notification? = repository.getHotSaleNotifications().blockingGet().let {
                        when {
                            it.size == 1 -> {
                                val sale = it.first()

                                // Downloads the icon synchronously; a null result leaves the
                                // notification without a large icon.
                                val saleIconBitmap: Bitmap? = loadIconBitmap(sale.iconUrl)

                                // Fills the resource with the regular price first and the sale
                                // price second, each formatted for the sale's country.
                                val subtext = applicationContext.getHtmlText(R.string.notification_sale_subtext_single,
                                    NumberFormatting.formatPriceOrFree(applicationContext, sale.regularPrice, sale.countryId),
                                    NumberFormatting.formatPriceOrFree(applicationContext, sale.price, sale.countryId)
                                )

                                // Posted on the "featured" channel created in
                                // createNotificationChannels; tapping opens the highlights screen
                                // with this sale's id.
                                val builder = NotificationCompat.Builder(applicationContext, "featured")
                                    .setSmallIcon(R.drawable.notification_icon_hot_sale)
                                    .setContentTitle(sale.name)
                                    .setContentText(subtext)
                                    .setDeleteIntent(createDeleteIntent(summaryId))
                                    .setColor(ContextCompat.getColor(applicationContext, R.color.notification_icon))
                                    .setAutoCancel(true)
                                    .setContentIntent(NavDeepLinkBuilder(applicationContext)
                                        .setGraph(R.navigation.mobile_navigation)
                                        .setDestination(R.id.navigation_highlights)
                                        .setArguments(
                                            HighlightsFragmentArgs(longArrayOf(sale.id), summaryId).toBundle())
                                        .createPendingIntent())

                                // The store action goes through RedirectActivity, which receives
                                // the store URL built from the package name.
                                val openInPlayButton = getString(R.string.google_play)
                                val intent = Intent(applicationContext, RedirectActivity::class.java)
                                val url = applicationContext.getString(R.string.config_play_base_url, sale.packageName)
                                intent.putExtra("url", url)
                                intent.putExtra("notification", summaryId)
                                // Extras as set: activesale_id carries sale.id and
                                // activesale_country_id carries sale.activeSaleId.
                                intent.putExtra("activesale_id", sale.id)
                                intent.putExtra("activesale_country_id", sale.activeSaleId)
                                // FLAG_IMMUTABLE is required when targeting API 31+.
                                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the
                                // same request code and a matching Intent, so the new extras take
                                // effect. The code is 20 + the kind's id, so another kind's action stays.
                                val pendingIntent = PendingIntent.getActivity(applicationContext, 20 + summaryId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

                                builder.addAction(R.drawable.ic_notification_openbrowser, openInPlayButton, pendingIntent)

                                if (saleIconBitmap != null) {
                                    builder.setLargeIcon(saleIconBitmap)
                                }

                                builder.build()
                            }
                            it.size > 1 -> {
                                // Above 25 sales a fixed title is used, otherwise a plural string
                                // with the count. Example: 30 sales give the too-many title, no
                                // badge number and 17 inbox lines.
                                val title = if (it.size > 25) getString(R.string.notification_sale_title_too_many)
                                else resources.getQuantityString(R.plurals.notification_sale_title_multiple, it.size, it.size)

                                val firstSale = it.first()

                                // The collapsed text shows only the first sale with its saving.
                                val subtext = applicationContext.getHtmlText(R.string.notification_subtext_multiple_percentage,
                                    firstSale.name, NumberFormatting.formatSaving(firstSale.price, firstSale.regularPrice))

                                val style = NotificationCompat.InboxStyle()
                                var i = 0

                                // Collects ids only for sales that get an inbox line, so the
                                // highlights screen receives the same sales as the list shows.
                                val idsList = mutableListOf<Long>()
                                while(i < it.size){
                                    val sale = it[i]
                                    val text = applicationContext.getHtmlText(R.string.notification_subtext_multiple_percentage,
                                        sale.name, NumberFormatting.formatSaving(sale.price, sale.regularPrice))
                                    style.addLine(text)
                                    idsList.add(sale.id)
                                    // Checked after adding, so index 16 is the last one added
                                    // before the break.
                                    if(i > postLimit){
                                        break
                                    } else i++
                                }

                                NotificationCompat.Builder(this, "featured")
                                    .setSmallIcon(R.drawable.notification_icon_hot_sale)
                                    .setContentText(subtext)
                                    .setContentTitle(title)
                                    .setDeleteIntent(createDeleteIntent(summaryId))
                                    .setContentIntent(
                                        NavDeepLinkBuilder(applicationContext)
                                            .setGraph(R.navigation.mobile_navigation)
                                            .setDestination(R.id.navigation_highlights)
                                            .setArguments(
                                                HighlightsFragmentArgs(idsList.toLongArray(), summaryId).toBundle())
                                            .createPendingIntent())
                                    .setColor(ContextCompat.getColor(applicationContext, R.color.notification_icon))
                                    .setAutoCancel(true)
                                    .setStyle(style)
                                    .apply {
                                        // The badge number is set only when the plural title with
                                        // the count is used.
                                        if (it.size <= 25) {
                                            setNumber(it.size)
                                        }
                                    }.build()
                            }
                            else -> null
                        }
                    }

                    // Posting under the summary id replaces any earlier notification of this kind.
                    if(notification != null){
                        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        mNotificationManager.notify(summaryId, notification)
                    }
                }
                // Type 3, category sale. With no subscribed categories nothing could match, so the
                // message is dropped before parsing.
                3 -> {
                    //category sale notification
                    val dataMap = message.data
                    if(repository.pushCategoryIds.isEmpty()){
                        return
                    }

                    val notificationWrapper = try {
                        parseCategorySaleMessage(dataMap)
                    } catch (e: Exception) {
                        AnalyticsLogger.logAppError(firebaseAnalytics, "handleCategorySaleMessage", e.message)
                        return
                    }
                    val countryId = notificationWrapper.countryId
                    val activeSaleId = notificationWrapper.activeSaleId
                    val saleId = notificationWrapper.id
                    val packageName = notificationWrapper.packageName
                    val developerName = notificationWrapper.developerName
                    val iconUrl = notificationWrapper.iconUrl
                    val categoryId = notificationWrapper.categoryId

                    // Same checks and codes as the hot sale branch, plus code 10 for a category id
                    // of 0 or below.
                    val validationResult = when {
                        saleId <= 0L -> 1
                        activeSaleId <= 0L -> 2
                        notificationWrapper.name.isEmpty() -> 3
                        developerName.isEmpty() -> 4
                        packageName.isEmpty() -> 5
                        notificationWrapper.price < 0 -> 6
                        notificationWrapper.regularPrice < 0 -> 7
                        !CountryConfig.SUPPORTED_COUNTRY_IDS.contains(countryId) -> 8
                        iconUrl != null && !URLUtil.isValidUrl(iconUrl) -> 9
                        categoryId <= 0 -> 10
                        else -> 0
                    }
                    if(validationResult != 0){
                        AnalyticsLogger.logAppError(firebaseAnalytics, "handleCategorySaleMessage", "validation failed: $validationResult")
                        return
                    }
                    // Unlike the hot sale event, this one also carries the category id, widened to
                    // Long.
                    firebaseAnalytics.logEvent("category_sale_notification_received") {
                        param("sale_country_id", saleId)
                        param("sale_id", activeSaleId)
                        param("category_id", categoryId.toLong())
                    }
                    // Shares the notified-sale set with the hot sale branch, so an active sale
                    // already shown as a hot sale is blocked here.
                    if(repository.sharedPrefs.getHotPushSaleIds().contains(activeSaleId)){
                        AnalyticsLogger.logCategorySaleBlocked(firebaseAnalytics, saleId, activeSaleId, categoryId)
                        return
                    }
                    // Same rule as for hot sales: an active sale id not above the highest viewed
                    // id is blocked.
                    if (activeSaleId <= repository.getMaxViewedId()) {
                        AnalyticsLogger.logCategorySaleBlocked(firebaseAnalytics, saleId, activeSaleId, categoryId)
                        return
                    }

                    val categories = repository.pushCategoryIds
                    // The sale's category must be one the user subscribed to; the id is widened to
                    // Long for the lookup.
                    if (!categories.contains(notificationWrapper.categoryId.toLong())) {
                        AnalyticsLogger.logCategorySaleBlocked(firebaseAnalytics, saleId, activeSaleId, categoryId)
                        return
                    }

                    // Dismissed apps and blacklisted developers are checked after the category,
                    // each logged as blocked.
                    val doNotShow = repository.isAppDismissed(packageName).blockingGet()
                    if (doNotShow) {
                        AnalyticsLogger.logCategorySaleBlocked(firebaseAnalytics, saleId, activeSaleId, categoryId)
                        return
                    }

                    val doNotShowDev = repository.isDeveloperBlacklisted(developerName).blockingGet()
                    if (doNotShowDev) {
                        AnalyticsLogger.logCategorySaleBlocked(firebaseAnalytics, saleId, activeSaleId, categoryId)
                        return
                    }

                    // Recorded only after all checks pass, into the same set the hot sale branch
                    // uses.
                    repository.addHotPushSaleId(activeSaleId)

                    val postLimit = 15

                    repository.database.database.categorySaleDao().insert(notificationWrapper).subscribe()
                    repository.clearHighlightTimestamps()

                    // Summary id 3 for category notifications; the request codes become 13 for
                    // dismissal and 23 for the store action.
                    val summaryId: Int = 3
                    // Same three cases as the hot sale summary, built from every stored category
                    // sale and posted on the "category" channel.
                    val notification: Notification? = repository.getCategorySales().blockingGet().let {
                        when {
                            it.size == 1 -> {
                                val sale = it.first()

                                val saleIconBitmap: Bitmap? = loadIconBitmap(sale.iconUrl)

                                val subtext = applicationContext.getHtmlText(R.string.notification_sale_subtext_single,
                                    NumberFormatting.formatPriceOrFree(applicationContext, sale.regularPrice, sale.countryId),
                                    NumberFormatting.formatPriceOrFree(applicationContext, sale.price, sale.countryId)
                                )

                                val builder = NotificationCompat.Builder(applicationContext, "category")
                                    .setSmallIcon(R.drawable.notification_icon_category)
                                    .setContentTitle(sale.name)
                                    .setContentText(subtext)
                                    .setDeleteIntent(createDeleteIntent(summaryId))
                                    .setColor(ContextCompat.getColor(applicationContext, R.color.notification_icon))
                                    .setAutoCancel(true)
                                    .setContentIntent(NavDeepLinkBuilder(applicationContext)
                                        .setGraph(R.navigation.mobile_navigation)
                                        .setDestination(R.id.navigation_highlights)
                                        .setArguments(
                                            HighlightsFragmentArgs(longArrayOf(sale.id), summaryId).toBundle())
                                        .createPendingIntent())

                                val openInPlayButton = getString(R.string.google_play)
                                val intent = Intent(applicationContext, RedirectActivity::class.java)
                                val url = applicationContext.getString(R.string.config_play_base_url, sale.packageName)
                                intent.putExtra("url", url)
                                intent.putExtra("notification", summaryId)
                                intent.putExtra("activesale_id", sale.id)
                                intent.putExtra("activesale_country_id", sale.activeSaleId)
                                // Adds the category id, which the hot sale action does not carry.
                                intent.putExtra("category_id", sale.categoryId)
                                val pendingIntent = PendingIntent.getActivity(applicationContext, 20 + summaryId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

                                builder.addAction(R.drawable.ic_notification_openbrowser, openInPlayButton, pendingIntent)

                                if (saleIconBitmap != null) {
                                    builder.setLargeIcon(saleIconBitmap)
                                }

                                builder.build()
                            }
                            it.size > 1 -> {
                                // Category-specific title strings with the same 25-sale threshold
                                // as hot sales.
                                val title = if (it.size > 25) getString(R.string.notification_category_sale_title_too_many)
                                else resources.getQuantityString(R.plurals.notification_category_sale_title_multiple, it.size, it.size)

                                val firstSale = it.first()

                                val subtext = applicationContext.getHtmlText(R.string.notification_subtext_multiple_percentage,
                                    firstSale.name, NumberFormatting.formatSaving(firstSale.price, firstSale.regularPrice))

                                val style = NotificationCompat.InboxStyle()
                                var i = 0

                                val idsList = mutableListOf<Long>()
                                // Same loop as the hot sale inbox: at most 17 lines and ids.
                                while(i < it.size){
                                    val sale = it[i]
                                    val text = applicationContext.getHtmlText(R.string.notification_subtext_multiple_percentage,
                                        sale.name, NumberFormatting.formatSaving(sale.price, sale.regularPrice))
                                    style.addLine(text)
                                    idsList.add(sale.id)
                                    if(i > postLimit){
                                        break
                                    } else i++
                                }

                                NotificationCompat.Builder(this, "category")
                                    .setSmallIcon(R.drawable.notification_icon_category)
                                    .setContentText(subtext)
                                    .setContentTitle(title)
                                    .setDeleteIntent(createDeleteIntent(summaryId))
                                    .setContentIntent(
                                        NavDeepLinkBuilder(applicationContext)
                                            .setGraph(R.navigation.mobile_navigation)
                                            .setDestination(R.id.navigation_highlights)
                                            .setArguments(
                                                HighlightsFragmentArgs(idsList.toLongArray(), summaryId).toBundle())
                                            .createPendingIntent())
                                    .setColor(ContextCompat.getColor(applicationContext, R.color.notification_icon))
                                    .setAutoCancel(true)
                                    .setStyle(style)
                                    .apply {
                                        // Badge number only for 25 or fewer sales, matching the
                                        // title choice above.
                                        if (it.size <= 25) {
                                            setNumber(it.size)
                                        }
                                    }.build()
                            }
                            else -> null
                        }
                    }

                    if(notification != null){
                        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        mNotificationManager.notify(summaryId, notification)
                    }
                }
                // Type 1, watch-list price drop. Dropped when watch-list notifications are off;
                // uses its own parser keys and has no sale-id or developer fields to check.
                1 -> {
                    //watchlist notification
                    val dataMap = message.data
                    if(!repository.isWatchListNotifyEnabled){
                        return
                    }

                    val notificationWrapper = try {
                        parseWatchListMessage(dataMap)
                    } catch (e: Exception) {
                        AnalyticsLogger.logAppError(firebaseAnalytics, "handleWatchListMessage", e.message)
                        return
                    }
                    val countryId = notificationWrapper.countryId
                    val packageName = notificationWrapper.packageName
                    val iconUrl = notificationWrapper.iconUrl

                    // Codes 1 to 6 cover name, package, both prices, country and icon URL; for
                    // example an empty package name gives 2.
                    val validationResult = when {
                        notificationWrapper.name.isEmpty() -> 1
                        packageName.isEmpty() -> 2
                        notificationWrapper.price < 0 -> 3
                        notificationWrapper.regularPrice < 0 -> 4
                        !CountryConfig.SUPPORTED_COUNTRY_IDS.contains(countryId) -> 5
                        iconUrl != null && !URLUtil.isValidUrl(iconUrl) -> 6
                        else -> 0
                    }
                    if(validationResult != 0){
                        AnalyticsLogger.logAppError(firebaseAnalytics, "handleWatchListMessage", "validation failed: $validationResult")
                        return
                    }
                    // There are no suppression checks in this branch, so every valid watch-list
                    // push reaches the database write and the summary rebuild.
                    firebaseAnalytics.logEvent("watchlist_notification_received") {
                        param("packagename", packageName)
                    }

                    // Summary id 2: notification id 2, dismissal code 12, store action code 22.
                    val summaryId: Int = 2

                    // Same cap as the sale branches: up to 17 inbox lines.
                    val postLimit = 15

                    //replace any existing entry for this package
                    repository.database.database.watchlistDao().deleteByPackageName(packageName)
                        .andThen(repository.database.database.watchlistDao().insert(notificationWrapper))
                        .subscribe()
                    repository.clearWatchListTimestamp()

                    // Same three cases as the sale summaries, but entries are identified by
                    // package name instead of sale id and open the watch-list screen.
                    val notification: Notification? = repository.getWatchListNotifications().blockingGet().let {
                        when {
                            it.size == 1 -> {
                                val sale = it.first()

                                val saleIconBitmap: Bitmap? = loadIconBitmap(sale.iconUrl)

                                val subtext = applicationContext.getHtmlText(R.string.notification_watchlist_subtext_single,
                                    NumberFormatting.formatPriceOrFree(applicationContext, sale.regularPrice, sale.countryId),
                                    NumberFormatting.formatPriceOrFree(applicationContext, sale.price, sale.countryId)
                                )

                                val builder = NotificationCompat.Builder(applicationContext, "watchlist")
                                    .setSmallIcon(R.drawable.notification_icon)
                                    .setContentTitle(sale.name)
                                    .setContentText(subtext)
                                    .setDeleteIntent(createDeleteIntent(summaryId))
                                    .setColor(ContextCompat.getColor(applicationContext, R.color.notification_icon))
                                    .setAutoCancel(true)
                                    .setContentIntent(NavDeepLinkBuilder(applicationContext)
                                        .setGraph(R.navigation.mobile_navigation)
                                        .setDestination(R.id.navigation_watchlist)
                                        .setArguments(
                                            Bundle().apply {
                                                // The watch-list screen highlights the packages
                                                // passed under highlightPackageNames.
                                                putStringArray("highlightPackageNames", arrayOf(sale.packageName))
                                            })
                                        .createPendingIntent())

                                val openInPlayButton = getString(R.string.google_play)
                                val intent = Intent(applicationContext, RedirectActivity::class.java)
                                val url = applicationContext.getString(R.string.config_play_base_url, sale.packageName)
                                intent.putExtra("url", url)
                                intent.putExtra("notification", summaryId)
                                // The action carries the package name and no sale ids.
                                intent.putExtra("packagename", sale.packageName)
                                val pendingIntent = PendingIntent.getActivity(applicationContext, 20 + summaryId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

                                builder.addAction(R.drawable.ic_notification_openbrowser, openInPlayButton, pendingIntent)

                                if (saleIconBitmap != null) {
                                    builder.setLargeIcon(saleIconBitmap)
                                }

                                builder.build()
                            }
                            it.size > 1 -> {
                                // No too-many variant here: the count goes straight into the
                                // title.
                                val title = getString(R.string.notification_watchlist_title_multiple, it.size)

                                val firstSale = it.first()

                                val subtext = applicationContext.getHtmlText(R.string.notification_subtext_multiple_percentage,
                                    firstSale.name,
                                    NumberFormatting.formatSaving(firstSale.price, firstSale.regularPrice))

                                val style = NotificationCompat.InboxStyle()
                                var i = 0

                                // Holds package names, not ids, for the highlightPackageNames
                                // argument.
                                val idsList = mutableListOf<String>()
                                while(i < it.size){
                                    val sale = it[i]
                                    val text = applicationContext.getHtmlText(R.string.notification_subtext_multiple_percentage,
                                        sale.name, NumberFormatting.formatSaving(sale.price, sale.regularPrice))
                                    style.addLine(text)
                                    idsList.add(sale.packageName)
                                    if(i > postLimit){
                                        break
                                    } else i++
                                }

                                // Unlike the sale summaries, the badge number is set whatever the
                                // count.
                                NotificationCompat.Builder(this, "watchlist")
                                    .setSmallIcon(R.drawable.notification_icon)
                                    .setContentText(subtext)
                                    .setNumber(it.size)
                                    .setContentTitle(title)
                                    .setAutoCancel(true)
                                    .setColor(ContextCompat.getColor(applicationContext, R.color.notification_icon))
                                    .setDeleteIntent(createDeleteIntent(summaryId))
                                    .setContentIntent(
                                        NavDeepLinkBuilder(applicationContext)
                                            .setGraph(R.navigation.mobile_navigation)
                                            .setDestination(R.id.navigation_watchlist)
                                            .setArguments(
                                                Bundle().apply {
                                                    putStringArray(
                                                        "highlightPackageNames",
                                                        idsList.toTypedArray()
                                                    )
                                                })
                                            .createPendingIntent())
                                    .setStyle(style)
                                    .build()
                            }
                            else -> null
                        }
                    }

                    if(notification != null){
                        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        mNotificationManager.notify(summaryId, notification)
                    }
                }
                else -> {
                    // Any other type, including a message without "t", is only logged.
                    AnalyticsLogger.logAppError(firebaseAnalytics, "onMessageReceived", "Unknown messageType: $messageType")
                }
            }
        }
    }

    /**
     * With a known client id it sets isClientUpdateRequired and logs, instead of sending the new
     * token from here; without one, nothing is flagged.
     */
    override fun onNewToken(token: String) {
        if(repository.csid != null){
            repository.sharedPrefs.isClientUpdateRequired = true
            firebaseAnalytics.logEvent("fcm_token_update", null)
        }

        // Channels are also created here, so they can exist before the first message arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            if(!(repository.sharedPrefs.preferences.sharedPreferences as SharedPreferences).getBoolean("notification_channel_created_v2", false)){
                createNotificationChannels(applicationContext)
            }
        }
    }

    /**
     * Creates the three channels whose ids the builders use: featured, watchlist and category.
     * Needs API 26; both callers check the version first.
     */
    fun createNotificationChannels(context: Context){
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val featuredChannelName = context.getString(R.string.dialog_notifications_hot_sale)
        // All three use default importance and show full content on the lock screen.
        val featuredChannel = NotificationChannel("featured", featuredChannelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        val watchlistChannelName = context.getString(R.string.dialog_notifications_watchlist_notification)
        val watchlistChannel = NotificationChannel("watchlist", watchlistChannelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        val categoryChannelName = context.getString(R.string.notification_category_sale_channel_name)
        val categoryChannel = NotificationChannel("category", categoryChannelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        mNotificationManager.createNotificationChannels(listOf(featuredChannel, watchlistChannel, categoryChannel))
        // Written after creation so both callers skip this later; creating a channel whose id
        // already exists does not reset the user's settings for it.
        repository.sharedPrefs.preferences.putBoolean("notification_channel_created_v2", true)
    }

    /**
     * Returns null for a null or empty URL and for any load failure, which is only printed.
     */
    fun loadIconBitmap(url: String?): Bitmap? {
        var saleIconBitmap: Bitmap? = null
        if (!url.isNullOrEmpty()) {
            try {
                // The notification icon dimension, in pixels, is appended to the URL as a size
                // suffix.
                val appSize: Int = resources.getDimension(R.dimen.notification_icon_size).toInt()
                // Picasso's get() loads synchronously and refuses the main thread; here it runs on
                // the messaging worker thread.
                saleIconBitmap = Picasso.get().load("$url=s$appSize-rw").get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return saleIconBitmap
    }

    /**
     * Generates a pending intent used when a user dismisses the notification
     * @param summaryId
     */
    fun createDeleteIntent(summaryId: Int): PendingIntent {
        // Request code summaryId + 10 (11, 12 or 13) keeps each kind's dismissal intent apart from
        // the others and from the store actions at 20 + summaryId.
        val pendingIntent: PendingIntent =
            Intent(this, NotificationBroadcastReceiver::class.java).run {
                // The receiver gets this action with the summary id in the "notification" extra.
                action = "notification_cancelled"
                putExtra("notification", summaryId)
                PendingIntent.getBroadcast(this@MyFirebaseMessagingService, summaryId + 10, this, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
            }
        return pendingIntent
    }

    // Formats the HTML resource string with the given arguments and parses the result back into styled text
    private fun Context.getHtmlText(resId: Int, vararg args: Any?): Spanned {
        // Converting the styled resource text to HTML lets its styling survive String.format, and
        // the result is parsed back in legacy mode.
        val html = Html.toHtml(SpannedString(getText(resId)), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
        // Arguments are inserted as raw text into the HTML before it is parsed.
        return Html.fromHtml(String.format(html, *args), Html.FROM_HTML_MODE_LEGACY)
    }

    companion object {

        /**
         * Keys for category sales: i id, ai active sale id, n name, d developer, p package, ic
         * icon, pr price, rp regular price, c country, ci category.
         */
        private fun parseCategorySaleMessage(dataMap: Map<String, String>): CategorySaleNotificationEntity {
            val id = dataMap.getValue("i").toLong()
            val activeSaleId = dataMap.getValue("ai").toLong()
            // The timestamp is the receipt time on the device, not a value from the message.
            val time = System.currentTimeMillis()
            val name = dataMap.getValue("n")?.run {
                try {
                    // Decodes percent escapes and turns + into spaces; UTF-8 is always supported
                    // by the platform, so the empty-string fallback is not reached. A malformed
                    // escape throws IllegalArgumentException to the caller.
                    URLDecoder.decode(this, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                }
            } ?: ""

            val developer = dataMap.getValue("d")?.run {
                try {
                    URLDecoder.decode(this, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                }
            } ?: ""
            // The package name is used as sent, without decoding.
            val packageName = dataMap.getValue("p")
            val iconUrl: String = dataMap.getValue("ic").run {
                // Blank values and values containing "http" are kept; anything else is treated as
                // a path and prefixed with a fixed image host. Example: "abc" becomes that host
                // followed by "abc".
                return@run if (isNullOrBlank() || contains("http")) this else "https://lh3.googleusercontent.com/$this"
            }
            val price = dataMap.getValue("pr").toDouble()
            val regularPrice = dataMap.getValue("rp").toDouble()
            val countryId = dataMap.getValue("c")

            // Validation later rejects category ids of 0 or below.
            val categoryId = dataMap.getValue("ci").toInt()

            return CategorySaleNotificationEntity(id, activeSaleId, time, name, developer, packageName, iconUrl, price, regularPrice, countryId, categoryId)
        }

        /**
         * Same keys as the category parser, except that ci is stored as position rather than as a
         * category id.
         */
        private fun parseHotSaleMessage(dataMap: Map<String, String>): HotSaleNotificationEntity {
            val id = dataMap.getValue("i").toLong()
            val activeSaleId = dataMap.getValue("ai").toLong()
            val time = System.currentTimeMillis()
            val name = dataMap.getValue("n")?.run {
                try {
                    URLDecoder.decode(this, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                }
            } ?: ""

            val developer = dataMap.getValue("d")?.run {
                try {
                    URLDecoder.decode(this, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                }
            } ?: ""
            val packageName = dataMap.getValue("p")
            val iconUrl: String = dataMap.getValue("ic").run {
                return@run if (isNullOrBlank() || contains("http")) this else "https://lh3.googleusercontent.com/$this"
            }
            val price = dataMap.getValue("pr").toDouble()
            val regularPrice = dataMap.getValue("rp").toDouble()
            val countryId = dataMap.getValue("c")

            return HotSaleNotificationEntity(id, activeSaleId, time, name, developer, packageName, iconUrl, price, regularPrice, countryId).apply {
                // The "ci" value goes into position. A negative value turns off the category
                // filter in onMessageReceived.
                position = dataMap.getValue("ci").toInt()
            }
        }

        /**
         * Watch-list messages use other keys: ai is the package name, i the icon, p the price and
         * r the regular price, with n and c as in the sale parsers.
         */
        private fun parseWatchListMessage(dataMap: Map<String, String>): WatchListNotificationEntity {
            val time = System.currentTimeMillis()
            val name = dataMap.getValue("n")?.run {
                try {
                    URLDecoder.decode(this, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                }
            } ?: ""

            val packageName = dataMap.getValue("ai")
            // Uses the plain lookup, so a missing icon key gives null, which both validation and
            // loadIconBitmap accept.
            val iconUrl: String? = dataMap["i"].let {
                if (it.isNullOrBlank() || it.contains("http")) it else "https://lh3.googleusercontent.com/$it"
            }
            val price = dataMap.getValue("p").toDouble()
            val regularPrice = dataMap.getValue("r").toDouble()
            val countryId = dataMap.getValue("c")

            // Passes 0 as the first argument; the entity has no sale or developer fields.
            return WatchListNotificationEntity(0, time, name, packageName, iconUrl, price, regularPrice, countryId)
        }
    }
}
