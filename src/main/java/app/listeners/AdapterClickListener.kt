package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import renrenia.ui.RenreNiaAdapter

/**
 * Row click of a list adapter; kind 1: a dismissed app's row (RenreNiaAdapter.onItemClick).
 */
class AdapterClickListener(
    private val kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: RecyclerView.Adapter<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            else -> {
                val renreNiaAdapter = adapter as RenreNiaAdapter
                val position = holder.bindingAdapterPosition
                // A row being removed or not yet laid out has no position; the click is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    renreNiaAdapter.onItemClick(renreNiaAdapter.currentList[position])
                }
            }
        }
    }
}
