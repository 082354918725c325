package app.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key; iconUrl may be null.
 */
@Entity(tableName = "dismissedapp")
data class DismissedAppEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var packageName: String,
    var name: String,
    var developerName: String,
    var iconUrl: String?,
    var insertTime: Long
)
