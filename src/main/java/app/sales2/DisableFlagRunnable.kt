/*
 * Rx action that clears the repository's client-update-required flag when run.
 */
package app.sales2

import io.reactivex.rxjava3.functions.Action

class DisableFlagRunnable(val repository: SalesRepository) : Action {
    override fun run() {
        repository.sharedPrefs.isClientUpdateRequired = false
    }
}
