/*
 * Feeds data messages to MyFirebaseMessagingService the way FCM hands them over, then checks the
 * results. The "t" field picks the kind of message. The checks cover notifications posted under
 * ids 1, 2 and 3, their channels, the "dealPrefs" preferences and the per-kind DAO caches.
 * deliver() runs handleIntent on its own thread and rethrows any failure. tap() starts
 * MainActivity from a notification's content intent, with the backend running, and returns the
 * back-stack entry it lands on. Delete intents, and Play action intents through RedirectActivity,
 * are sent as the system would send them. The database singleton is closed and cleared after each
 * test so no state carries over.
 */
package net.torlatra.appsales.firebase.fcm

import net.torlatra.appsales.idleUntil
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavBackStackEntry
import backend.BackendServer
import app.cache.db.DismissedAppEntity
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R
import net.torlatra.appsales.data.db.AppDatabase
import net.torlatra.appsales.ui.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.core.app.NotificationCompat
import app.cache.db.DeveloperBlacklistEntity
import app.filter.FilterType
import com.google.firebase.messaging.issueFcmToken
import org.junit.Assert.assertFalse

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MyFirebaseMessagingServiceTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The preferences file where these tests set the service's switches and read what it records,
     * such as pushed sale ids and the update flag.
     */
    private val prefs get() = context.getSharedPreferences("dealPrefs", Context.MODE_PRIVATE)

    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The database is a process-wide singleton; each test starts with an empty one as a fresh install would. */
    @After
    fun closeDatabase() {
        AppDatabase.INSTANCE?.close()
        // Clearing INSTANCE after close keeps the next test from being handed the closed database.
        AppDatabase.INSTANCE = null
    }

    /** Hands the data message to the service as FCM does: a RECEIVE intent, on a worker thread. */
    private fun deliver(vararg data: Pair<String, String>) {
        // setupService runs the service's onCreate, as the system would before a message arrives.
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val extras = Bundle().apply {
            putString("from", "YOUR_FCM_SENDER_ID")
            data.forEach { (key, value) -> putString(key, value) }
        }
        // handleIntent treats the c2dm RECEIVE action as an incoming data message, with the extras
        // as its data map.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras)
        var failure: Throwable? = null
        // A throw on the worker thread would otherwise be lost there. It is captured and rethrown
        // after join, so the test fails with the service's own exception. join also means that
        // everything the service did synchronously is visible when deliver returns.
        Thread { try { service.handleIntent(intent) } catch (t: Throwable) { failure = t } }.apply { start(); join() }
        failure?.let { throw it }
    }

    /** Follows a notification's tap as the system would: the deep link's intent starts MainActivity. */
    private fun tap(contentIntent: PendingIntent): NavBackStackEntry {
        // MainActivity loads from the backend when it starts, so the server runs only for the
        // length of the tap.
        val server = BackendServer.start(8765)
        try {
            // savedIntent is the intent the PendingIntent was built from, so the activity starts
            // with the deep link a tap would send. use closes the controller, which tears the
            // activity down afterwards.
            Robolectric.buildActivity(MainActivity::class.java, shadowOf(contentIntent).savedIntent).setup().use {
                shadowOf(Looper.getMainLooper()).idle()
                return it.get().navController.currentBackStackEntry!!
            }
        } finally {
            server.stop()
        }
    }

    private fun waitUntil(check: () -> Boolean) {
        // With idleUntil's defaults of 100 rounds and a 100 ms sleep per round, each wait gives up
        // after roughly ten seconds.
        assertTrue(idleUntil(done = check))
    }

    /**
     * "n" is sent with "+" for the space, and the tests expect the title "Hot Pick", so the
     * service decodes it. The "i" value, 31, comes back as highlightAppIds, and the "ai" value,
     * 32, is what is recorded in hotpush_saleids.
     */
    private fun deliverHotSale() = deliver(
        "t" to "2", "i" to "31", "ai" to "32", "n" to "Hot+Pick", "d" to "Dev", "p" to "com.example.hot",
        "ic" to "https://example.invalid/icon", "pr" to "0.5", "rp" to "1.5", "c" to "us", "ci" to "-1"
    )

    /**
     * Read on the io scheduler and blocked on. Callers look only at size and emptiness, so the
     * unchecked List<*> cast is enough.
     */
    private val hotSaleCache get() = AppDatabase.getInstance(context).hotSaleDao().loadLatest().subscribeOn(Schedulers.io()).blockingGet() as List<*>

    @Test
    fun watchListPriceDropPostsNotificationTwoWhoseTapOpensTheWatchList() {
        // In a watch-list message "ai" holds the package name, unlike the numeric "ai" of the sale
        // messages.
        deliver("t" to "1", "n" to "Star+Trail", "ai" to "com.example.star", "p" to "0.99", "r" to "2.99", "c" to "us")

        // In these tests watch-list drops go under id 2, hot sales under id 1 and category sales
        // under id 3.
        val posted: Notification = shadowOf(notificationManager).getNotification(2)
        assertEquals("Star Trail", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("watchlist", posted.channelId)
        val opened = tap(posted.contentIntent)
        assertEquals(R.id.navigation_watchlist, opened.destination.id)
        assertArrayEquals(arrayOf("com.example.star"), opened.arguments!!.getStringArray("highlightPackageNames"))
    }

    @Test
    fun hotSalePostsNotificationOneWhoseTapOpensTheHighlightsWithTheSale() {
        deliverHotSale()

        val posted: Notification = shadowOf(notificationManager).getNotification(1)
        assertEquals("Hot Pick", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("featured", posted.channelId)
        assertEquals("32", prefs.getString("hotpush_saleids", null))
        val opened = tap(posted.contentIntent)
        assertEquals(R.id.navigation_highlights, opened.destination.id)
        assertArrayEquals(longArrayOf(31), opened.arguments!!.getLongArray("highlightAppIds"))
        // Besides the sale id, the deep link carries the id of the notification that was tapped,
        // 1.
        assertEquals(1, opened.arguments!!.getInt("notification_id"))
    }

    @Test
    fun categorySaleInAChosenCategoryPostsNotificationThree() {
        // A comma list of chosen category ids. The message's "ci" of 7 is in it, so the sale is
        // posted; the test below uses "4,5" and nothing is posted.
        prefs.edit().putString("push_categories", "4,7").commit()

        deliver(
            "t" to "3", "i" to "41", "ai" to "42", "n" to "Puzzle", "d" to "Dev", "p" to "com.example.puzzle",
            "ic" to "https://example.invalid/icon", "pr" to "0.5", "rp" to "1.5", "c" to "us", "ci" to "7"
        )

        val posted: Notification = shadowOf(notificationManager).getNotification(3)
        assertEquals("Puzzle", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("category", posted.channelId)
    }

    @Test
    fun dismissedHotSaleNotificationClearsItsCache() {
        deliverHotSale()
        assertEquals(1, hotSaleCache.size)

        // Sending the delete intent does what a swipe-away does on a device. The cache is cleared
        // asynchronously, hence the wait below.
        shadowOf(notificationManager).getNotification(1).deleteIntent.send()

        waitUntil { hotSaleCache.isEmpty() }
    }

    @Test
    fun playActionOpensTheStoreAndClearsTheCache() {
        deliverHotSale()
        // The first action is Play. Its intent targets RedirectActivity, which the test builds
        // from the saved intent instead of sending it.
        val play = shadowOf(notificationManager).getNotification(1).actions[0].actionIntent

        val redirect = Robolectric.buildActivity(RedirectActivity::class.java, shadowOf(play).savedIntent).setup().get()

        // RedirectActivity is expected to start a VIEW intent whose data ends with the sale's
        // package, and then finish itself.
        val store = shadowOf(redirect).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("com.example.hot"))
        assertTrue(redirect.isFinishing)
        waitUntil { hotSaleCache.isEmpty() }
    }

    @Test
    fun hotSaleForADismissedAppPostsNothing() {
        // The dismissed row must be stored before the message arrives, because the service checks
        // the table while handling it.
        AppDatabase.getInstance(context).dismissedAppDao()
            .insert(DismissedAppEntity(0, "com.example.gone", "Gone", "Dev", null, 1L))
            .subscribeOn(Schedulers.io()).blockingAwait()

        deliver(
            "t" to "2", "i" to "11", "ai" to "12", "n" to "Gone", "d" to "Dev", "p" to "com.example.gone",
            "ic" to "https://example.invalid/icon", "pr" to "0.5", "rp" to "1.5", "c" to "us", "ci" to "-1"
        )

        assertNull(shadowOf(notificationManager).getNotification(1))
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        // A blocked sale is not counted as pushed.
        assertEquals(null, prefs.getString("hotpush_saleids", null))
    }

    @Test
    fun watchListMessageWithWatchListNotificationsOffPostsNothing() {
        // With watch-list notifications switched off, the message is expected to leave both the
        // notification shade and the watch-list cache empty.
        prefs.edit().putBoolean("notifywl", false).commit()

        deliver("t" to "1", "n" to "Star", "ai" to "com.example.star", "p" to "0.99", "r" to "2.99", "c" to "us")

        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        assertTrue(AppDatabase.getInstance(context).watchlistDao().loadLatest().subscribeOn(Schedulers.io()).blockingGet().let { (it as List<*>).isEmpty() })
    }

    @Test
    fun categorySaleOutsideTheChosenCategoriesPostsNothing() {
        prefs.edit().putString("push_categories", "4,5").commit()

        deliver(
            "t" to "3", "i" to "21", "ai" to "22", "n" to "Puzzle", "d" to "Dev", "p" to "com.example.puzzle",
            "ic" to "https://example.invalid/icon", "pr" to "0.5", "rp" to "1.5", "c" to "us", "ci" to "7"
        )

        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        assertEquals(null, prefs.getString("hotpush_saleids", null))
    }

    @Test
    fun newTokenWithASessionMarksTheClientForUpdate() {
        // A stored session id is what makes a new token mark the client for update. NEW_TOKEN is
        // handled on the test thread here, not through deliver.
        prefs.edit().putString("csid", "session-1").commit()
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"))

        assertTrue(prefs.getBoolean("client_update_required", false))
        assertTrue(prefs.getBoolean("notification_channel_created_v2", false))
        // One token event creates all three channels and sets the channel flag.
        assertEquals(listOf("category", "featured", "watchlist"), notificationManager.notificationChannels.map { it.id }.sorted())
    }

    // t=0: the client's token is sent to the backend again (FCM's current token), and the pending update is done.
    @Test
    fun tokenResyncMessageSendsTheCurrentTokenToTheBackend() {
        val server = BackendServer.start(8765)
        try {
            // The client is registered with an older token first, so there is a client on the
            // backend for the resync to update.
            Robolectric.setupService(MyFirebaseMessagingService::class.java).repository.registerClient("old-token").blockingGet()
            prefs.edit().putBoolean("client_update_required", true).commit()
            // This must come before deliver, because the resync reads FCM's current token from the
            // store that issueFcmToken fills.
            issueFcmToken("fresh-token")

            deliver("t" to "0")

            // The default of true keeps the wait going while the key is missing; only an explicit
            // false ends it.
            waitUntil { !prefs.getBoolean("client_update_required", true) }
        } finally {
            server.stop()
        }
    }

    // t=1, a second app: one inbox notification names both, and its tap highlights both in the watch list.
    @Test
    fun secondWatchListPriceDropTurnsNotificationTwoIntoAListOfBoth() {
        deliver("t" to "1", "n" to "Star", "ai" to "com.example.star", "p" to "0.99", "r" to "2.99", "c" to "us")
        deliver("t" to "1", "n" to "Moon", "ai" to "com.example.moon", "p" to "1.99", "r" to "3.99", "c" to "us")

        val posted: Notification = shadowOf(notificationManager).getNotification(2)
        assertEquals(context.getString(R.string.notification_watchlist_title_multiple, 2), posted.extras.getString(Notification.EXTRA_TITLE))
        // EXTRA_COMPAT_TEMPLATE names the NotificationCompat style that was used. It shows that
        // the second drop rebuilt notification 2 as an inbox list instead of posting a second
        // notification.
        assertEquals(NotificationCompat.InboxStyle::class.java.name, posted.extras.getString(NotificationCompat.EXTRA_COMPAT_TEMPLATE))
        val opened = tap(posted.contentIntent)
        assertEquals(setOf("com.example.star", "com.example.moon"), opened.arguments!!.getStringArray("highlightPackageNames")!!.toSet())
    }

    // t=2 for a sale already pushed once: not shown again.
    @Test
    fun hotSaleAlreadyPushedIsNotShownAgain() {
        deliverHotSale()
        // cancelAll clears the shade but not the pushed-sale record in the preferences. The
        // second, identical delivery is therefore refused on that record alone.
        notificationManager.cancelAll()

        deliverHotSale()

        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }

    // t=2 from a developer the user has blacklisted: nothing is posted.
    @Test
    fun hotSaleOfABlacklistedDeveloperPostsNothing() {
        // The blacklist row is stored under the HIGHLIGHTS filter type and names "Dev", the
        // developer the hot-sale message carries.
        AppDatabase.getInstance(context).devBlacklistDao()
            .insertAll(arrayListOf(DeveloperBlacklistEntity(0, FilterType.HIGHLIGHTS.ordinal, "Dev")))
            .subscribeOn(Schedulers.io()).blockingAwait()

        deliverHotSale()

        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        assertEquals(null, prefs.getString("hotpush_saleids", null))
    }

    // t=2 in a category the user filters out of the lists: nothing is posted.
    @Test
    fun hotSaleInAFilteredCategoryPostsNothing() {
        // "ci" 9 is in the filtered list. The sale is refused even though no push categories are
        // set, because it is a hot sale and not a category message.
        prefs.edit().putString("filteredcategories", "5,9").commit()

        deliver(
            "t" to "2", "i" to "51", "ai" to "52", "n" to "Racer", "d" to "Dev", "p" to "com.example.racer",
            "ic" to "https://example.invalid/icon", "pr" to "0.5", "rp" to "1.5", "c" to "us", "ci" to "9"
        )

        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }

    // A message of an unknown kind posts nothing.
    @Test
    fun messageOfAnUnknownKindPostsNothing() {
        deliver("t" to "7", "n" to "Star", "ai" to "com.example.star")

        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }

    // Dismissing the watch-list notification records its entries as tracked and clears its cache.
    @Test
    fun dismissedWatchListNotificationIsTrackedAndItsCacheCleared() {
        deliver("t" to "1", "n" to "Star", "ai" to "com.example.star", "p" to "0.99", "r" to "2.99", "c" to "us")
        val cache = { AppDatabase.getInstance(context).watchlistDao().loadLatest().subscribeOn(Schedulers.io()).blockingGet() as List<*> }
        assertEquals(1, cache().size)

        shadowOf(notificationManager).getNotification(2).deleteIntent.send()

        waitUntil { cache().isEmpty() }
        // The key ends in the notification's id, 2, and holds the entries recorded when the
        // notification was dismissed.
        assertFalse(prefs.getString("tracked_notifications_2", null).isNullOrEmpty())
    }

    // A later notification of another kind leaves the hot sale's Play action working.
    @Test
    fun hotSalePlayActionStillOpensItsAppAfterAWatchListNotification() {
        deliverHotSale()
        // The Play intent is captured before the watch-list message arrives and sent after it. The
        // "url" extra it still carries shows that the later notification did not replace the hot
        // sale's pending intent.
        val play = shadowOf(notificationManager).getNotification(1).actions[0].actionIntent

        deliver("t" to "1", "n" to "Star", "ai" to "com.example.star", "p" to "0.99", "r" to "2.99", "c" to "us")

        play.send()
        // Sending an activity PendingIntent under Robolectric records the start on the
        // application, where nextStartedActivity reads it.
        val redirect = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(redirect.getStringExtra("url")!!.endsWith("com.example.hot"))
    }

    // Two hot sales: one list notification counts both, and its tap highlights both.
    @Test
    fun secondHotSaleTurnsNotificationOneIntoAListOfBoth() {
        deliverHotSale()
        deliver(
            "t" to "2", "i" to "61", "ai" to "62", "n" to "Cool+Pick", "d" to "Dev", "p" to "com.example.cool",
            "ic" to "https://example.invalid/icon", "pr" to "0.5", "rp" to "1.5", "c" to "us", "ci" to "-1"
        )

        val posted: Notification = shadowOf(notificationManager).getNotification(1)
        // The plural is looked up with quantity 2 and format argument 2, matching the two sales.
        // The notification's number field also counts them.
        assertEquals(context.resources.getQuantityString(R.plurals.notification_sale_title_multiple, 2, 2), posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(2, posted.number)
        val opened = tap(posted.contentIntent)
        // 31 and 61 are the "i" values of the two hot-sale messages.
        assertEquals(setOf(31L, 61L), opened.arguments!!.getLongArray("highlightAppIds")!!.toSet())
    }

    // onNewToken: the token marked for sync is sent to the backend when the highlights next load.
    @Test
    fun newTokenIsSentToTheBackendAtTheNextStart() {
        val server = BackendServer.start(8765)
        try {
            val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
            service.repository.registerClient("old-token").blockingGet()
            // FCM keeps the new token, then tells the service.
            issueFcmToken("new-token")
            service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"))
            // The flag must already be set before MainActivity starts; its start-up work is what
            // clears it.
            assertTrue(prefs.getBoolean("client_update_required", false))

            // The wait runs inside use, so the activity is still alive while its start-up sync
            // finishes.
            Robolectric.buildActivity(MainActivity::class.java).setup().use {
                waitUntil { !prefs.getBoolean("client_update_required", true) }
            }
        } finally {
            server.stop()
        }
    }

    // The category notification's Play action opens the store and clears the category cache (not the hot sales').
    @Test
    fun categoryPlayActionOpensTheStoreAndClearsTheCategoryCache() {
        // Only category 7 is chosen. The category sale is posted while the hot sale, delivered
        // first, sits in its own cache.
        prefs.edit().putString("push_categories", "7").commit()
        deliverHotSale()
        deliver(
            "t" to "3", "i" to "41", "ai" to "42", "n" to "Puzzle", "d" to "Dev", "p" to "com.example.puzzle",
            "ic" to "https://example.invalid/icon", "pr" to "0.5", "rp" to "1.5", "c" to "us", "ci" to "7"
        )
        val categoryCache = { AppDatabase.getInstance(context).categorySaleDao().loadLatest().subscribeOn(Schedulers.io()).blockingGet() as List<*> }
        assertEquals(1, categoryCache().size)
        val play = shadowOf(notificationManager).getNotification(3).actions[0].actionIntent

        val redirect = Robolectric.buildActivity(RedirectActivity::class.java, shadowOf(play).savedIntent).setup().get()

        assertTrue(shadowOf(redirect).nextStartedActivity.dataString!!.endsWith("com.example.puzzle"))
        waitUntil { categoryCache().isEmpty() }
        // The hot-sale cache still holds its one row, so the Play action clears only the cache of
        // its own notification's kind.
        assertEquals(1, hotSaleCache.size)
    }
}
