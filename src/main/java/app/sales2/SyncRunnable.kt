package app.sales2

import n3.Action

/**
 * Ignores all input. Running it only clears the repository's highlight timestamps.
 */
class SyncRunnable(val repository: Repository) : Action {
    override fun run() {
        repository.clearHighlightTimestamps()
    }
}
