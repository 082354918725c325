/*
 * Room row for a watch-list notification: app name, package, optional icon, current and regular
 * price, country and insert time.
 */
package app.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "watchlistnotification")
data class WatchListNotificationEntity(
    @PrimaryKey(autoGenerate = true)
    @JvmField var id: Int,
    @JvmField var insertTime: Long,
    @JvmField var name: String,
    @JvmField var packageName: String,
    @JvmField var iconUrl: String?,
    @JvmField var price: Double,
    @JvmField var regularPrice: Double,
    @JvmField var countryId: String
)
