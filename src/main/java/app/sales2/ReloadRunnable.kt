/*
 * Clears the repository's highlight timestamps when run; every variant value does the same thing.
 */
package app.sales2

import io.reactivex.rxjava3.functions.Action

class ReloadRunnable(val variant: Int, val repository: SalesRepository) : Action {
    override fun run() {
        when (variant) {
            0 -> repository.clearHighlightTimestamps()
            else -> repository.clearHighlightTimestamps()
        }
    }
}
