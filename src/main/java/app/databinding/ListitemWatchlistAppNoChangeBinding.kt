/*
 * Binds a watch list row that shows only the current price. It has six children: icon, name,
 * developer, watch count, price and the more icon. inflate creates the row, attaches it only when
 * asked and a parent exists, then bind fetches each child by id and wraps them with the
 * LinearLayout root.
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
 * View binding of layout listitem_watchlist_app_no_change.
 */
class ListitemWatchlistAppNoChangeBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvName: TextView,
    @JvmField val tvDevname: TextView,
    @JvmField val tvWatchcount: TextView,
    @JvmField val tvPrice: TextView,
    @JvmField val ivMore: ImageView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListitemWatchlistAppNoChangeBinding =
            bind(inflater.inflate(R.layout.listitem_watchlist_app_no_change, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View): ListitemWatchlistAppNoChangeBinding {
            // Each lookup either yields the view or ends bind via missing; a layout without
            // tv_name, for example, fails there before tv_devname is checked.
            val ivIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_icon) ?: return missing(root, R.id.iv_icon)
            val tvName = ViewBindings.findChildViewById<TextView>(root, R.id.tv_name) ?: return missing(root, R.id.tv_name)
            val tvDevname = ViewBindings.findChildViewById<TextView>(root, R.id.tv_devname) ?: return missing(root, R.id.tv_devname)
            val tvWatchcount = ViewBindings.findChildViewById<TextView>(root, R.id.tv_watchcount) ?: return missing(root, R.id.tv_watchcount)
            // Only tvPrice is required; unlike the price-change row, this row has no discount or
            // previous price views.
            val tvPrice = ViewBindings.findChildViewById<TextView>(root, R.id.tv_price) ?: return missing(root, R.id.tv_price)
            val ivMore = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_more) ?: return missing(root, R.id.iv_more)
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return ListitemWatchlistAppNoChangeBinding(root as LinearLayout, ivIcon, tvName, tvDevname, tvWatchcount, tvPrice, ivMore)
        }

        /**
         * Never returns normally; the IllegalStateException covers the case where
         * ViewBindingErrors.fail does not throw.
         */
        private fun missing(root: View, id: Int): Nothing {
            ViewBindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(id))
            throw IllegalStateException()
        }
    }
}
