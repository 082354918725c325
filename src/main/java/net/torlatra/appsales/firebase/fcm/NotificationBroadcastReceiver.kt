/*
 * Reacts to broadcasts about dismissed sale notifications. Each onReceive first injects the
 * repository and analytics from the application's Hilt component, at most once per receiver
 * instance. For the "notification_cancelled" action it then uses the "notification" extra to pick
 * which cached notification set to load on the IO scheduler, and passes the result or error to a
 * NotificationDismissHandler. Other actions, a missing action or an unmatched id do nothing.
 */
package net.torlatra.appsales.firebase.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import app.sales2.SalesRepository
import callbacks.ViewModelCallbacks
import dagger.hilt.android.internal.Contexts
import dagger.hilt.internal.GeneratedComponentManager
import io.reactivex.schedulers.Schedulers
import unnamed.NotificationDismissHandler

class NotificationBroadcastReceiver : BroadcastReceiver() {
  companion object {
    const val NOTIFICATION_NONE = 0
  }

  @Inject lateinit var repository: SalesRepository

  @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

  /**
   * Volatile so a thread that reads true also sees the injected fields; the second check inside
   * the lock keeps injectReceiver to one call even when receives overlap.
   */
  @Volatile private var injected = false
  private val injectLock = Any()

  private fun inject(context: Context, intent: Intent) {
    if (! injected) {
      synchronized(injectLock) {
        if (! injected) {
          val applicationContext = Contexts.getApplication(context.applicationContext)
          // Throws IllegalArgumentException when the application is not a Hilt component manager,
          // so injection cannot silently do nothing.
          require(applicationContext is GeneratedComponentManager<*>) {
                "Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: ${applicationContext.javaClass}"
              }
          ((applicationContext as GeneratedComponentManager<*>).generatedComponent() as ViewModelCallbacks).injectReceiver(this)
          injected = true
        }
      }
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // Must come first: repository and firebaseAnalytics are lateinit and throw
    // UninitializedPropertyAccessException if read before injection.
    inject(context, intent)
    val action = intent.action
    // A missing extra gives -1, which matches no branch below, so nothing is loaded.
    val notificationId = intent.getIntExtra("notification", -1)
    if (action != null) {
      if (action == "notification_cancelled") {
        // The cached notifications are loaded on the IO scheduler; NotificationDismissHandler logs
        // the untracked ones, saves their ids and clears the cache, or logs a load error.
        when (notificationId) {
          // watch list notification
          2 -> repository.getWatchListNotifications().subscribeOn(
              Schedulers.io()).subscribe(
              NotificationDismissHandler(this, 5)::invoke, NotificationDismissHandler(this, 4)::invoke)
          // hot sale notification
          1 -> repository.getHotSaleNotifications().subscribeOn(
              Schedulers.io()).subscribe(
              NotificationDismissHandler(this, 0)::invoke, NotificationDismissHandler(this, 1)::invoke)
          // category sale notification
          3 -> repository.getCategorySales().subscribeOn(
              Schedulers.io()).subscribe(NotificationDismissHandler(this, 3)::invoke, NotificationDismissHandler(this, 2)::invoke)
        }
      }
    }
  }
}
