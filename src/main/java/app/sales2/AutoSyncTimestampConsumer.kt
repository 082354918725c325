package app.sales2

import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumes any value. Only lastId decides whether uts_as is written.
 */
class AutoSyncTimestampConsumer(val lastId: Long, val repository: SalesRepository) : Consumer<Any> {
    override fun accept(t: Any) {
        // Only a load without a previous id stores the update time
        if (lastId == -1L) {
            repository.sharedPrefs.prefs.putLong(System.currentTimeMillis(), "uts_as")
        }
    }
}
