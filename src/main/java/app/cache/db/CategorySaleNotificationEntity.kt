package app.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id 0, Room assigns the key on insert; var lets it be set back.
 */
@Entity(tableName = "categorysalenotification")
data class CategorySaleNotificationEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    val activeSaleId: Long,
    val insertTime: Long,
    val name: String,
    val developerName: String,
    val packageName: String,
    val iconUrl: String?,
    val price: Double,
    val regularPrice: Double,
    val countryId: String,
    val categoryId: Int
)
