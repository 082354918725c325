/*
 * RxJava consumer that, only for position -1, passes the current time and "uts_hl" to
 * owner.sharedPrefs.sharedPrefs.putLong.
 */
package app.sales2

import api.results.GetActiveSalesResult

class HighlightTracker(private val position: Long, private val owner: SalesRepository): io.reactivex.rxjava3.functions.Consumer<Any> {

    override fun accept(ds: Any) {
        // The cast throws ClassCastException for any other type before anything is stored.
        ds as GetActiveSalesResult
        if(position == -1L) owner.sharedPrefs.sharedPrefs.putLong(System.currentTimeMillis(), "uts_hl")
    }
}
