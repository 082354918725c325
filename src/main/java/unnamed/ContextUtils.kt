package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * The context of a view holder: its item view's.
 */
object ContextUtils {
    @JvmStatic
    fun getContext(holder: RecyclerView.ViewHolder): Context = holder.itemView.context
}
