package app.sales2

import n3.Action

class ReloadRunnable(val variant: Int, val repository: Repository) : Action {
    override fun run() {
        // Both branches clear the highlight timestamps, so the variant changes nothing.
        when (variant) {
            0 -> repository.clearHighlightTimestamps()
            else -> repository.clearHighlightTimestamps()
        }
    }
}
