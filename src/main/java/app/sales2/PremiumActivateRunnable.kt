package app.sales2

import n3.Action

class PremiumActivateRunnable(val repository: Repository) : Action {
    override fun run() {
        // Setting lpv_timestamp to now means the highlights check waits 24 hours before verifying
        // again.
        repository.clearHighlightTimestamps()
        repository.getSharedPrefs().prefs.putBoolean("pu", true)
        repository.getSharedPrefs().prefs.putLong(System.currentTimeMillis(), "lpv_timestamp")
        repository.premiumState.postValue(true)
        repository.alertsEnabledState.postValue(true)
    }
}
