/*
 * Carries the highlights screen's navigation arguments: an optional array of app ids and a
 * notification id. toBundle writes them under the keys "highlightAppIds" and "notification_id",
 * and fromBundle reads the same keys back, so both sides must keep identical key strings. A
 * missing key gives null for the array and -1 for the id, the same defaults the no-argument
 * constructor uses.
 */
package app.highlights.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

@Suppress("REDUNDANT_CALL_OF_CONVERSION_METHOD")
class HighlightsFragmentArgs(
    val highlightAppIds: LongArray?,
    val notificationId: Int
) : NavArgs {
    /**
     * A null array is still stored under its key, so fromBundle finds the key and reads null back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLongArray("highlightAppIds", this.highlightAppIds)
        result.putInt("notification_id", this.notificationId)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HighlightsFragmentArgs

        // the arrays are compared by content
        if (!highlightAppIds.contentEquals(other.highlightAppIds)) return false
        if (notificationId != other.notificationId) return false

        return true
    }

    override fun hashCode(): Int {
        // The array hash is taken by content so it agrees with equals; for a null array and
        // notification id 5 the result is 31 * 0 + 5 = 5.
        var result = highlightAppIds?.contentHashCode() ?: 0
        result = 31 * result + notificationId
        return result
    }

    override fun toString(): String {
        return "HighlightsFragmentArgs(highlightAppIds=${highlightAppIds.contentToString()}, notificationId=${notificationId})"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HighlightsFragmentArgs {
            // Sets the loader the bundle uses when it unparcels its values, before any key is
            // read.
            bundle.setClassLoader(HighlightsFragmentArgs::class.java.classLoader)
            val __highlightAppIds : LongArray?
            if (bundle.containsKey("highlightAppIds")) {
                __highlightAppIds = bundle.getLongArray("highlightAppIds")
            } else {
                __highlightAppIds = null
            }
            val __notification_id : Int
            if (bundle.containsKey("notification_id")) {
                __notification_id = bundle.getInt("notification_id")
            } else {
                // -1 is the value used when no notification id was passed.
                __notification_id = -1
            }
            return HighlightsFragmentArgs(__highlightAppIds, __notification_id)
        }
    }
    constructor() : this(null,-1)
}
