package app.consent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cache.db.DismissedAppEntity
import renrenia.ui.RenreNiaAdapter

/**
 * kind picks the branch and fixes the types of target and owner, so a mismatch throws
 * ClassCastException on click. Kind 1: a dismissed app's restore button. The kinds of the other
 * versions' callers (sign-in sheet, app.sales3 grouping, app.sales.adapter menu) stay with them.
 */
class ClickListener(private val kind: Int, private val target: Any, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val holder = target as RenreNiaAdapter.DismissedAppViewHolder
                val adapter = owner as RenreNiaAdapter
                // The position is NO_POSITION while the row is being removed or not yet laid out;
                // such clicks are ignored.
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.onRestoreClick.invoke(
                        adapter.currentList[holder.bindingAdapterPosition] as DismissedAppEntity)
                }
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
