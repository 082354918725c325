/*
 * Tells DiffUtil how to compare dismissed-app rows: the same id means the same row, and full
 * equality of the entity means its contents are unchanged.
 */
package renrenia.ui

import androidx.recyclerview.widget.DiffUtil
import app.cache.db.DismissedAppEntity

class DismissedAppDiffCallback : DiffUtil.ItemCallback<DismissedAppEntity>() {
    override fun areItemsTheSame(oldItem: DismissedAppEntity, newItem: DismissedAppEntity): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: DismissedAppEntity, newItem: DismissedAppEntity): Boolean {
        return oldItem == newItem
    }
}
