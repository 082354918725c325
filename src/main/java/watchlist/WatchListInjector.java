package watchlist;

import net.torlatra.appsales.ui.main.watchlist.WatchListFragment;

/**
 * Implemented by the fragment component, which the generated fragment base casts to this type.
 */
public interface WatchListInjector {
    void injectWatchListFragment(WatchListFragment watchListFragment);
}
