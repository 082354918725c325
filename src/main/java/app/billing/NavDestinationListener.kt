/*
 * Whenever navigation reaches any destination other than the watchlist, the activity is told it
 * has left the watchlist; this repeats on every such change, even between two non-watchlist
 * screens.
 */
package app.billing

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

class NavDestinationListener(private val activity: MainActivity) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        if (destination.id != R.id.navigation_watchlist) {
            activity.onLeftWatchlist()
        }
    }
}
