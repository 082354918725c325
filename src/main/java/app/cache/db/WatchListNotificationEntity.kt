package app.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Int id, unlike the Long ids of the sale notification tables; 0 means generate.
 */
@Entity(tableName = "watchlistnotification")
data class WatchListNotificationEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var insertTime: Long,
    var name: String,
    var packageName: String,
    var iconUrl: String?,
    var price: Double,
    var regularPrice: Double,
    var countryId: String
)
