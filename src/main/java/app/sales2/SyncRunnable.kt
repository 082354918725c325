/*
 * Rx action that clears the repository's highlight timestamps when run.
 */
package app.sales2

import io.reactivex.rxjava3.functions.Action

class SyncRunnable(val repository: SalesRepository) : Action {
    override fun run() {
        repository.clearHighlightTimestamps()
    }
}
