/*
 * Activates premium: clears highlight timestamps, sets pu, stamps lpv_timestamp with the current
 * time, and posts true to premium and alert state.
 */
package app.sales2

import io.reactivex.rxjava3.functions.Action

class PremiumActivateRunnable(val repository: SalesRepository) : Action {
    override fun run() {
        repository.clearHighlightTimestamps()
        repository.sharedPrefs.prefs.putBoolean("pu", true)
        repository.sharedPrefs.prefs.putLong(System.currentTimeMillis(), "lpv_timestamp")
        repository.premiumState.postValue(true)
        repository.alertsEnabledState.postValue(true)
    }
}
