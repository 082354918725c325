package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Simple diff callback for RecyclerView, using DismissedAppEntity.
 */
class DismissedAppDiffCallback : DiffUtil.ItemCallback<DismissedAppEntity>() {
    /**
     * Checks if two entity ids are the same.
     */
    override fun areItemsTheSame(old: DismissedAppEntity, new: DismissedAppEntity): Boolean = old.id == new.id

    /**
     * Checks if two entity contents are the same.
     */
    override fun areContentsTheSame(old: DismissedAppEntity, new: DismissedAppEntity): Boolean = old == new
}
