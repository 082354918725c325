package app.cache.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "hotsalenotification")
data class HotSaleNotificationEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    var activeSaleId: Long,
    var insertTime: Long,
    var name: String,
    var developerName: String,
    var packageName: String,
    var iconUrl: String?,
    var price: Double,
    var regularPrice: Double,
    var countryId: String,
) {
    /**
     * Ignored by Room and outside the constructor, so it is neither stored nor part of equals; -1
     * until set.
     */
    @Ignore
    var position = -1
}
