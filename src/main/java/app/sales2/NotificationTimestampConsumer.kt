package app.sales2

import n3.Consumer

/**
 * Consumes any value. Only lastId decides whether uts_nf is written.
 */
class NotificationTimestampConsumer(val lastId: Long, val repository: Repository) : Consumer<Any> {
    override fun accept(t: Any) {
        // Only a load without a previous id stores the update time
        if (lastId == -1L) {
            repository.getSharedPrefs().prefs.putLong(System.currentTimeMillis(), "uts_nf")
        }
    }
}
