package net.torlatra.appsales.firebase.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.cache.db.DismissedAppEntity
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.data.db.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MyFirebaseMessagingServiceTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    private val prefs get() = context.getSharedPreferences("dealPrefs", Context.MODE_PRIVATE)

    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Hands the data message to the service as FCM does: a RECEIVE intent, on a worker thread. */
    private fun deliver(vararg data: Pair<String, String>) {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val extras = Bundle().apply {
            putString("from", "YOUR_FCM_SENDER_ID")
            data.forEach { (key, value) -> putString(key, value) }
        }
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras)
        var failure: Throwable? = null
        Thread { try { service.handleIntent(intent) } catch (t: Throwable) { failure = t } }.apply { start(); join() }
        failure?.let { throw it }
    }

    @Test
    fun hotSaleForADismissedAppPostsNothing() {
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
        prefs.edit().putString("csid", "session-1").commit()
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"))

        assertTrue(prefs.getBoolean("client_update_required", false))
        assertTrue(prefs.getBoolean("notification_channel_created_v2", false))
        assertEquals(listOf("category", "featured", "watchlist"), notificationManager.notificationChannels.map { it.id }.sorted())
    }
}
