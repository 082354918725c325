package net.torlatra.appsales

import com.google.firebase.FirebaseApp

/**
 * The program's Application as Robolectric hosts it. On a device the manifest's FirebaseInitProvider
 * sets Firebase up before Application.onCreate; Robolectric creates no content providers before it
 * (robolectric/robolectric#8461), so this does the provider's one step first. Named in
 * robolectric.properties.
 */
class HostApplication : AppSalesApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
