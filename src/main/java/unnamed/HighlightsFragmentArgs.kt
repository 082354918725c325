/*
 * Navigation arguments that round-trip through a Bundle: toBundle writes both keys, and fromBundle
 * reads them back, falling back to null and -1 when a key is absent.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

data class HighlightsFragmentArgs(
    val highlightAppIds: LongArray?,

    val notificationId: Int = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLongArray("highlightAppIds", this.highlightAppIds)
        result.putInt("notification_id", this.notificationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HighlightsFragmentArgs {
            bundle.classLoader = HighlightsFragmentArgs::class.java.classLoader
            val highlightAppIds: LongArray?
            if (bundle.containsKey("highlightAppIds")) {
                // The key can be present yet hold a null array, in which case the result is still
                // null.
                highlightAppIds = bundle.getLongArray("highlightAppIds")
            } else {
                highlightAppIds = null
            }

            val notificationId: Int
            // A bundle carrying only highlightAppIds yields notificationId -1, the same value as
            // the constructor default.
            if (bundle.containsKey("notification_id")) {
                notificationId = bundle.getInt("notification_id")
            } else {
                notificationId = -1
            }

            return HighlightsFragmentArgs(highlightAppIds, notificationId)
        }
    }
}
