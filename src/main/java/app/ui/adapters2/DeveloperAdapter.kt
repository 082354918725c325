/*
 * Shows a header row followed by one row per developer name from the given list, which the adapter
 * edits in place. Tapping a row's icon removes that name from the list, tells the RecyclerView the
 * row was removed and then calls onRemoveListener, so the owner can react to the changed list.
 */
package app.ui.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListitemDeveloperBinding
import databinding.ListitemDeveloperHeaderBinding

class DeveloperAdapter(val developerNames: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onRemoveListener: () -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val binding = ListitemDeveloperHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            DeveloperHeaderViewHolder(binding)
        } else {
            val binding = ListitemDeveloperBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            DeveloperViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position > 0) {
            holder as DeveloperViewHolder
            // Row positions are one ahead of list indexes because of the header at position 0.
            holder.binding.text.text = developerNames[position - 1]
        }
    }

    override fun getItemCount(): Int = developerNames.size + 1

    internal inner class DeveloperViewHolder(val binding: ListitemDeveloperBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.icon.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            // A holder without a current adapter position is ignored.
            if (position == RecyclerView.NO_POSITION) return
            // Removal by value drops the first list entry equal to this name.
            developerNames.remove(developerNames[position - 1])
            notifyItemRemoved(position)
            onRemoveListener.invoke()
        }
    }

    internal inner class DeveloperHeaderViewHolder(binding: ListitemDeveloperHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 0
    }

}
