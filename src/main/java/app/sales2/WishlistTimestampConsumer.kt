/*
 * Stores the current time under uts_wl, but only when the load started at offset 0.
 */
package app.sales2

import io.reactivex.rxjava3.functions.Consumer

class WishlistTimestampConsumer(val offset: Int, val repository: SalesRepository) : Consumer<Any> {
    override fun accept(t: Any) {
        if (offset == 0) {
            repository.sharedPrefs.prefs.putLong(System.currentTimeMillis(), "uts_wl")
        }
    }
}
