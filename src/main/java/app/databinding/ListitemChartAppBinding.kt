/*
 * Binds one chart row. inflate creates the row and optionally attaches it, then bind finds six
 * children by id and builds the binding around the root. A missing child stops bind at the first
 * absent id, in the order the lookups are written.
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
 * View binding of layout listitem_chart_app.
 */
class ListitemChartAppBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvRank: TextView,
    @JvmField val tvName: TextView,
    @JvmField val tvDevname: TextView,
    @JvmField val tvWatchcount: TextView,
    @JvmField val ivMore: ImageView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListitemChartAppBinding =
            bind(inflater.inflate(R.layout.listitem_chart_app, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View): ListitemChartAppBinding {
            // missing never returns, so the elvis branch ends bind by throwing instead of
            // producing a value.
            val ivIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_icon) ?: return missing(root, R.id.iv_icon)
            val tvRank = ViewBindings.findChildViewById<TextView>(root, R.id.tv_rank) ?: return missing(root, R.id.tv_rank)
            val tvName = ViewBindings.findChildViewById<TextView>(root, R.id.tv_name) ?: return missing(root, R.id.tv_name)
            val tvDevname = ViewBindings.findChildViewById<TextView>(root, R.id.tv_devname) ?: return missing(root, R.id.tv_devname)
            val tvWatchcount = ViewBindings.findChildViewById<TextView>(root, R.id.tv_watchcount) ?: return missing(root, R.id.tv_watchcount)
            val ivMore = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_more) ?: return missing(root, R.id.iv_more)
            // The root must be a LinearLayout; any other root type throws ClassCastException.
            return ListitemChartAppBinding(root as LinearLayout, ivIcon, tvRank, tvName, tvDevname, tvWatchcount, ivMore)
        }

        /**
         * Typed Nothing so it fits in any elvis branch; if ViewBindingErrors.fail ever returns,
         * the IllegalStateException still keeps that promise.
         */
        private fun missing(root: View, id: Int): Nothing {
            ViewBindingErrors.fail("Missing required view with ID: " + root.resources.getResourceName(id))
            throw IllegalStateException()
        }
    }
}
