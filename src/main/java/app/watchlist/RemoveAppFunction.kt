/*
 * Removes the watch list entry at the given adapter position through the view model.
 */
package app.watchlist

import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel

class RemoveAppFunction(private val viewModel: WatchListViewModel) : (Int) -> Unit {

    override fun invoke(position: Int) {
        viewModel.removeAppFromWatchlist(position)
    }
}
