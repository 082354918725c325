/*
 * Filters a list of sale notification entities down to those inserted fewer than five whole days
 * ago. Variant 0 treats the input as category notifications and any other variant as hot-sale
 * notifications.
 */
package app.sales2

import app.cache.db.CategorySaleNotificationEntity
import app.cache.db.HotSaleNotificationEntity
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AgeFilter(val variant: Int) : Function<Any, Any> {

    val maxDays = 5

    override fun apply(t: Any): Any {
        when (variant) {
            0 -> return (t as List<CategorySaleNotificationEntity>).filter {
                val age = abs(System.currentTimeMillis() - it.insertTime)
                // Days are truncated, so an age of 4 days 23 hours counts as 4 and is kept, while
                // exactly 5 days is dropped.
                TimeUnit.DAYS.convert(age, TimeUnit.MILLISECONDS).toInt() < maxDays
            }
            else -> return (t as List<HotSaleNotificationEntity>).filter {
                val age = abs(System.currentTimeMillis() - it.insertTime)
                TimeUnit.DAYS.convert(age, TimeUnit.MILLISECONDS).toInt() < maxDays
            }
        }
    }

}
