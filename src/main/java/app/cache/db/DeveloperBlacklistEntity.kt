package app.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only hashCode and toString are overridden, so generated equals still compares all three fields
 * and equal entities hash alike.
 */
@Entity(tableName = "devblacklist")
data class DeveloperBlacklistEntity(
    @PrimaryKey(autoGenerate = true)
    @JvmField var id: Int,
    @JvmField var filterType: Int,
    @JvmField var devName: String
) {
    // Hash and text list the name before the filter type
    override fun hashCode(): Int = (id * 31 + devName.hashCode()) * 31 + filterType

    override fun toString(): String = "DeveloperBlacklistEntity(id=$id, devName=$devName, filterType=$filterType)"
}
