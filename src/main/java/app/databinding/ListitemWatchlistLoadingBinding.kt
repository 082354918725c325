/*
 * Binds the watch list loading row, which has no required children: inflate creates the
 * FrameLayout root, optionally attaches it, and bind wraps it.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.torlatra.appsales.R

/**
 * View binding of layout listitem_watchlist_loading.
 */
class ListitemWatchlistLoadingBinding(
    @JvmField val root: FrameLayout,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListitemWatchlistLoadingBinding =
            bind(inflater.inflate(R.layout.listitem_watchlist_loading, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View): ListitemWatchlistLoadingBinding {
            // No child lookup is done; the only check is the cast, which throws ClassCastException
            // when the root is not a FrameLayout.
            return ListitemWatchlistLoadingBinding(root as FrameLayout)
        }
    }
}
