package unnamed

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The loading row at the end of a sale list (layout listitem_sale_loading).
 */
class LoadingViewHolder(root: FrameLayout) : RecyclerView.ViewHolder(root)
