/*
 * Forwards each loading-state change to the watch list fragment's host through setLoading.
 */
package app.watchlist

import net.torlatra.appsales.ui.main.watchlist.WatchListFragment

class FragmentToggleListener(private val fragment: WatchListFragment) : (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        fragment.host().setLoading(isLoading)
    }
}
