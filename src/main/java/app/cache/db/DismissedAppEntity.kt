package app.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key; iconUrl may be null.
 */
@Entity(tableName = "dismissedapp")
data class DismissedAppEntity(
    @PrimaryKey(autoGenerate = true)
    @JvmField var id: Int,
    @JvmField var packageName: String,
    @JvmField var name: String,
    @JvmField var developerName: String,
    @JvmField var iconUrl: String?,
    @JvmField var insertTime: Long
)
