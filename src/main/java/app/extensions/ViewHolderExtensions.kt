package app.extensions

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Helpers for list rows.
 */
object ViewHolderExtensions {
    /** The context of the holder's row view. */
    fun getContext(holder: RecyclerView.ViewHolder): Context = holder.itemView.context
}
