/*
 * Keeps watch-list notification entities inserted fewer than five whole days ago, measuring age as
 * the absolute distance from the current time.
 */
package app.sales2

import app.cache.db.WatchListNotificationEntity
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class RecentEntryFilter : Function<Any, Any> {

    val maxDays = 5

    override fun apply(t: Any): Any {
        return (t as List<WatchListNotificationEntity>).filter {
            val age = abs(System.currentTimeMillis() - it.insertTime)
            TimeUnit.DAYS.convert(age, TimeUnit.MILLISECONDS).toInt() < maxDays
        }
    }

}
