/*
 * Reads and writes the app's settings in the private "dealPrefs" file through one DealPrefs.
 * loadSettings builds the highlights filter from stored values or fixed defaults, the id lists are
 * parsed from comma-separated strings, and tracked notification ids are stored per type.
 */
package app.prefs

import android.content.Context
import android.text.TextUtils
import app.watchlist.model.FilterValues

/**
 * The app's settings in the "dealPrefs" file: highlight filter values, category lists and flags.
 */
class DealSettingsStore(context: Context) {
    val prefs = DealPrefs(context.getSharedPreferences("dealPrefs", Context.MODE_PRIVATE))
    val store get() = prefs
    /**
     * store, preferences, storage, appPreferences and sharedPrefs all return the same DealPrefs.
     */
    val preferences get() = prefs
    val storage get() = prefs
    val appPreferences get() = prefs
    val sharedPrefs get() = prefs

    /**
     * Highlights filter; minrating is stored as the raw bits of a double.
     */
    fun loadSettings() = FilterValues(
        prefs.getInt("discount", 40),
        prefs.getInt("downloads", 500),
        java.lang.Double.longBitsToDouble(prefs.getLong("minrating", java.lang.Double.doubleToRawLongBits(4.0))),
        prefs.getInt("watchcount", 25),
        prefs.getBoolean("hideappswithiap", false),
        prefs.getBoolean("hideappswithads", true)
    )

    fun getFilteredCategoryIds() = longList("filteredcategories")

    fun getHighlightAppIds() = longList("hs_af")

    fun getHotCategoryIds() = longList("hc_nf")

    fun getHotPushSaleIds() = longList("hotpush_saleids")

    /**
     * A null, empty or blank value gives an empty list. Otherwise "3,17" gives [3, 17], while a
     * part that is not a plain number, such as " 17", throws NumberFormatException.
     */
    private fun longList(key: String): List<Long> {
        val raw = prefs.getString(key)
        return if (raw.isNullOrBlank()) emptyList() else raw.split(",").map { it.toLong() }
    }

    /**
     * Ids {5, 9} for type 2 become "5;9" under tracked_notifications_2. An empty set stores null,
     * which removes the key.
     */
    fun storeTrackedNotifications(type: Int, ids: Set<Long>) =
        prefs.putString("tracked_notifications_$type", if (ids.isEmpty()) null else TextUtils.join(";", ids))

    var isClientUpdateRequired: Boolean
        get() = prefs.getBoolean("client_update_required", false)
        set(value) = prefs.putBoolean("client_update_required", value)
}
