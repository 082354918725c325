/*
 * Room row for a hot sale notification, holding sale, app, price and country data.
 */
package app.cache.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "hotsalenotification")
data class HotSaleNotificationEntity(
    @PrimaryKey(autoGenerate = true)
    @JvmField var id: Long,
    @JvmField var activeSaleId: Long,
    @JvmField var insertTime: Long,
    @JvmField var name: String,
    @JvmField var developerName: String,
    @JvmField var packageName: String,
    @JvmField var iconUrl: String?,
    @JvmField var price: Double,
    @JvmField var regularPrice: Double,
    @JvmField var countryId: String,
) {
    /**
     * Room does not store this, and as a body property it is left out of equals, hashCode and
     * copy; it starts at -1.
     */
    @Ignore
    @JvmField var position = -1
}
