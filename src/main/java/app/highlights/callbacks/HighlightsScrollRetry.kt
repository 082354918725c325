package app.highlights.callbacks

import android.os.Handler
import android.os.Looper
import app.sales3.SaleListAdapter
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment

/**
 * Flashes the item at [position]; while its view holder is not there yet, retries every 100 ms.
 */
class HighlightsScrollRetry (private val fragment: HighlightsFragment, private val position:Int, private val retries: Int) : Runnable {
        override fun run() {
        // The binding is read on every attempt, so it must still be non-null when a delayed retry
        // runs.
        val recyclerView = fragment.binding!!.recyclerView
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
        if (holder is SaleListAdapter.HighlightViewHolder) {
        holder.flashHighlight()
        }
        } else if (retries - 1 != 0) {
        Handler(Looper.getMainLooper()).postDelayed(HighlightsScrollRetry(fragment, position, retries - 1), 100)
        }
        }
        }
