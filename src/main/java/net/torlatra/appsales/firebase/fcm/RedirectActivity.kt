/*
 * Handles a tap on a sale notification. It removes the notification and opens the "url" extra in a
 * viewing app. It then clears the matching cached notifications on the IO scheduler, logs an
 * analytics click event for the notification type and closes itself without showing any UI.
 */
package net.torlatra.appsales.firebase.fcm

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import app.sales2.SalesRepository
import com.google.firebase.analytics.ParametersBuilder
import io.reactivex.schedulers.Schedulers

class RedirectActivity : Hilt_RedirectActivity() {

  @Inject lateinit var apiService: SalesRepository

  @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no extra this is -1, and cancel is still called with that id.
    val notificationId = intent.getIntExtra("notification", -1)
    val notificationManager = getSystemService(
        NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancel(notificationId)
    val url = intent.getStringExtra("url")
    if (url != null) {
      val launchPlay = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      // NEW_TASK starts the viewer in its own task, apart from this activity, which finishes right
      // after.
      launchPlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      startActivity(launchPlay)
    }
    // Each id clears exactly one notification cache: 1 the hot sales and 3 the category sales. Any
    // other value, including 2 and -1, clears the watch-list ones. The when is an expression, so
    // one subscribe covers all three.
    when (notificationId) {
      // hot sale notification
      1 -> apiService.clearHotSaleNotifications()
      // category sale notification
      3 -> apiService.clearCategorySaleNotifications()
      else -> apiService.clearWatchlistNotifications()
    }.subscribeOn(Schedulers.io()).subscribe({ }, { })
    // Id 2 logs only when "packagename" is present, while 1 and 3 always log and put -1 for any
    // missing sale id. Any other id logs nothing.
    when (notificationId) {
      // watch list notification
      2 -> {
        val packagename = intent.getStringExtra("packagename")
        if (packagename != null) {
          val params = ParametersBuilder()
          params.bundle.putString("packagename", packagename)
          firebaseAnalytics.logEvent("watchlist_notification_play_click", params.bundle)
        }
      }
      // hot sale notification
      1 -> {
        val activeSaleId = intent.getLongExtra("activesale_id", -1)
        val activeSaleCountryId = intent.getLongExtra("activesale_country_id",
            -1)
        val hParams = ParametersBuilder()
        hParams.bundle.putLong("sale_country_id", activeSaleId)
        hParams.bundle.putLong("sale_id", activeSaleCountryId)
        firebaseAnalytics.logEvent("hot_sale_notification_play_click",
            hParams.bundle)
      }
      // category sale notification
      3 -> {
        val cSaleActiveSaleId = intent.getLongExtra("activesale_id", -1)
        val cSaleActiveSaleCountryId = intent.getLongExtra("activesale_country_id",
            -1)
        val categoryId = intent.getIntExtra("category_id", -1)
        val cParams = ParametersBuilder()
        cParams.bundle.putLong("sale_country_id", cSaleActiveSaleId)
        cParams.bundle.putLong("sale_id", cSaleActiveSaleCountryId)
        // The category id is read as an Int and widened to Long for the bundle.
        cParams.bundle.putLong("category_id", categoryId.toLong())
        firebaseAnalytics.logEvent(
            "category_sale_notification_play_click", cParams.bundle)
      }
    }
    // Runs on every path. The clearing subscription is not disposed here, so finishing does not
    // stop it.
    finish()
  }
}
