/*
 * Binds a watch list section heading: a FrameLayout root holding one tv_heading text. inflate
 * creates the view, optionally attaches it and calls bind, which fails through missing when the
 * text is absent.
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
import androidx.viewbinding.ViewBindings
import net.torlatra.appsales.R
import unnamed.ViewBindingErrors

/**
 * View binding of layout listitem_watchlist_heading.
 */
class ListitemWatchlistHeadingBinding(
    @JvmField val root: FrameLayout,
    @JvmField val tvHeading: TextView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListitemWatchlistHeadingBinding =
            bind(inflater.inflate(R.layout.listitem_watchlist_heading, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View): ListitemWatchlistHeadingBinding {
            // The one required child; if it is absent, missing throws and no binding is made.
            val tvHeading = ViewBindings.findChildViewById<TextView>(root, R.id.tv_heading) ?: return missing(root, R.id.tv_heading)
            // The heading layout root must be a FrameLayout, or the cast throws
            // ClassCastException.
            return ListitemWatchlistHeadingBinding(root as FrameLayout, tvHeading)
        }

        /**
         * Returns Nothing, so it can end bind from inside the elvis on the lookup.
         */
        private fun missing(root: View, id: Int): Nothing {
            ViewBindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(id))
            throw IllegalStateException()
        }
    }
}
