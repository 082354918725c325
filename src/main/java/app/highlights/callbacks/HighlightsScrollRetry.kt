/*
 * Flashes a highlights list item once its view holder exists. While the holder is missing, a new
 * instance with one fewer retry is posted to the main looper after 100 ms.
 */
package app.highlights.callbacks

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import unnamed.AppViewHolder
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment

/**
 * Flashes the item at [position]; while its view holder is not there yet, retries every 100 ms.
 */
class HighlightsScrollRetry (private val fragment: HighlightsFragment, private val position:Int, private val retries: Int) : Runnable {
        override fun run() {
        val recyclerView = fragment.binding!!.rvItemlist as RecyclerView
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
        // A holder of another type is left alone and no retry is scheduled.
        if (holder is AppViewHolder) {
        holder.highlight()
        }
        } else if (retries - 1 != 0) {
        Handler(Looper.getMainLooper()).postDelayed(HighlightsScrollRetry(fragment, position, retries - 1), 100)
        }
        }
        }
