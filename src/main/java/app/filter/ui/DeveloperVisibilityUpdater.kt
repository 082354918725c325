/*
 * Runs as the adapter's removal callback and shows the empty view only when the adapter count is
 * exactly 1.
 */
package app.filter.ui

import android.view.View

class DeveloperVisibilityUpdater(private val owner: DeveloperFilterView): Function0<Unit> {

    override fun invoke() {
        owner.binding.llEmpty.visibility = if (owner.adapter.itemCount == 1) View.VISIBLE else View.GONE
    }
}
