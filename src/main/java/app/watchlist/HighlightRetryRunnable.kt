/*
 * Starts the highlight animation on one watch list row once its view holder exists, re-posting a
 * copy of itself on the main looper every 100 ms while the holder is missing and retries remain. A
 * found holder of another type gets no animation and no retry.
 */
package app.watchlist

import android.os.Handler
import android.os.Looper
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment

class HighlightRetryRunnable(
    private val fragment: WatchListFragment,
    private val position: Int,
    private val retriesLeft: Int,
) : Runnable {

    override fun run() {
        var retriesLeft = retriesLeft

        val binding = fragment.binding!!
        val viewHolder = (binding.rvItemlist as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(position)
        if (viewHolder != null) {
            // ViewHolder found

            if (viewHolder is WatchListAdapter.AppViewHolder)
                viewHolder.startHighlightAnimation()

        } else {
            // Counted down before the check, so a starting value of 3 allows at most three runs in
            // total.
            retriesLeft--

            if (retriesLeft != 0) {
                // not found yet and retries left
                Handler(Looper.getMainLooper()).postDelayed(
                    HighlightRetryRunnable(fragment, position, retriesLeft), 100
                )
            }
        }
    }
}
