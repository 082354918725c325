package net.torlatra.appsales

import android.content.ComponentName
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.issueFcmToken
import com.squareup.picasso.PicassoProvider
import org.robolectric.Shadows

/**
 * The program's Application as Robolectric hosts it. On a device the manifest's FirebaseInitProvider
 * sets Firebase up (and PicassoProvider hands Picasso the context) before Application.onCreate; Robolectric creates no content providers before it
 * (robolectric/robolectric#8461), so this does those providers' one step first. Named in
 * robolectric.properties. Robolectric binds services with no binder, so Firebase Sessions' lifecycle
 * service is declared unbindable, as when the system refuses the binding. Play services on a device issue this
 * install an FCM token; Robolectric has none, so the host leaves one in FCM's store, and the program's own start
 * registers the client with it. An uncaught exception is printed before Crashlytics' handler ends the process,
 * as logcat would show it on a device.
 */
class HostApplication : AppSalesApplication() {
    override fun onCreate() {
        Shadows.shadowOf(this).declareComponentUnbindable(ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"))
        FirebaseApp.initializeApp(this)
        issueFcmToken("host-fcm-token")
        PicassoProvider().attachInfo(this, null)
        super.onCreate()
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("FATAL EXCEPTION: " + thread.name)
            e.printStackTrace()
            crashHandler?.uncaughtException(thread, e)
        }
    }
}
