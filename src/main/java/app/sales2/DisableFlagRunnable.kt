package app.sales2

import n3.Action

class DisableFlagRunnable(val repository: Repository) : Action {
    override fun run() {
        // Only clears the client update flag. Runs with no input.
        repository.getSharedPrefs().setClientUpdateRequired(false)
    }
}
