/*
 * Sets a completion flag on the application when the ads SDK reports that its initialization has
 * finished.
 */
package app.di

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import net.torlatra.appsales.AppSalesApplication

// Marks the application once ads initialization has completed.
class AppInitListener(val app: AppSalesApplication?) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // Throws a NullPointerException if the listener was built with a null app.
        app!!.initializeComplete = true
    }
}
