/*
 * Room table row for a category sale notification, holding sale, app, price, country and category
 * fields.
 */
package app.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id of 0 on insert lets Room assign the key.
 */
@Entity(tableName = "categorysalenotification")
data class CategorySaleNotificationEntity(
    @PrimaryKey(autoGenerate = true)
    @JvmField var id: Long,
    @JvmField val activeSaleId: Long,
    @JvmField val insertTime: Long,
    @JvmField val name: String,
    @JvmField val developerName: String,
    @JvmField val packageName: String,
    @JvmField val iconUrl: String?,
    @JvmField val price: Double,
    @JvmField val regularPrice: Double,
    @JvmField val countryId: String,
    @JvmField val categoryId: Int
)
