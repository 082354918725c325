/*
 * Collects helpers for dialog fonts, analytics events and user properties, and quick-filter search
 * keywords. Each log function builds a parameter bundle with ParametersBuilder and passes it with
 * a fixed event name to the analytics instance. The property setters send booleans and ints
 * through setAnalyticsProperty as strings. backgroundThread is a shared mutable slot that starts
 * as null.
 */
package app.util

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import i.MaterialDialog
import net.torlatra.appsales.R
import app.watchlist.model.SearchKeyword
import listadapter.AdapterItem
import listadapter.SelectableItem

@JvmField
var backgroundThread: Thread? = null

fun MaterialDialog.resolveFont(font: Int?): Typeface? {
    // The parameter is nullable, but a null font fails require with IllegalArgumentException. A
    // non-null font is read as a theme attribute, and a resource id of 0 there means no font,
    // giving null.
    require(font != null) {
        "font: You must specify a resource ID or literal value"
    }

    val ta = windowContext.theme.obtainStyledAttributes(intArrayOf(font))
    return try {
        ta.getResourceId(0, 0).takeIf { it != 0 }?.let {
            val context = windowContext
            try {
                // Any failure while loading the font is printed and becomes null, so callers only
                // ever see null.
                ResourcesCompat.getFont(context, it)
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
        }
    } finally {
        // Recycled on every path, including when the lookup returns null early.
        ta.recycle()
    }
}



fun logAppError(instance: FirebaseAnalytics, source: String, errorMessage: String?) {
    // The checks run in order and each replaces the whole message, so the last match wins. For
    // example, text containing both "SSL handshake aborted" and "failed to connect to" ends as
    // "Failed to connect".
    var message = errorMessage
    // Known network errors are reduced to a fixed text.
    if (message != null && message.contains("SSL handshake aborted")) {
        message = "SSL handshake aborted"
    }
    if (message != null && message.contains("Read error: ssl")) {
        message = "Read error: ssl"
    }
    if (message != null && message.contains("failed to connect to")) {
        message = "Failed to connect"
    }

    if (message != null && message.length > 100) {
        // A message over 100 characters keeps its first 95 plus "...", for 98 in all; a
        // 120-character message becomes 98 characters.
        message = message.substring(0, 95) + "..."
    }
    val bundle = ParametersBuilder().apply {
        param("source", source)
        // A null message is sent as an empty value, so the key is always present.
        param("message", message ?: "")
    }.bundle
    val eventName = "app_error"
    instance.a(bundle, eventName)
}

fun logAddToWatchlist(instance: FirebaseAnalytics, packageName: String, source: String) {
    val bundle = ParametersBuilder().apply {
        param("packagename", packageName)
        param("source", source)
    }.bundle
    val eventName = "app_add_to_watchlist"
    instance.a(bundle, eventName)
}

fun logRemoveFromWatchlist(instance: FirebaseAnalytics, packageName: String, source: String) {
    val bundle = ParametersBuilder().apply {
        param("packagename", packageName)
        param("source", source)
    }.bundle
    val eventName = "app_remove_from_watchlist"
    instance.a(bundle, eventName)
}

fun logCategorySaleBlocked(instance: FirebaseAnalytics, sale_country_id: Long, sale_id: Long, category_id: Int) {
    val bundle = ParametersBuilder().apply {
        param("sale_country_id", sale_country_id)
        param("sale_id", sale_id)
        // The Int category id is widened to Long, like the other two ids.
        param("category_id", category_id.toLong())
    }.bundle
    val eventName = "category_sale_notification_blocked"
    instance.a(bundle, eventName)
}

fun logHotSaleBlocked(instance: FirebaseAnalytics, sale_country_id: Long, sale_id: Long) {
    val bundle = ParametersBuilder().apply {
        param("sale_country_id", sale_country_id)
        param("sale_id", sale_id)
    }.bundle
    val eventName = "hot_sale_notification_blocked"
    instance.a(bundle, eventName)
}

fun quickFilterFor(type: Int): SearchKeyword? {
    // Types 1 to 5 each pair a string resource with two strings, and any other type returns null.
    return when (type) {
        1 -> SearchKeyword(R.string.quick_filter_icon_packs, "icon pack", "icon_pack")
        2 -> SearchKeyword(R.string.quick_filter_wallpapers, "wallpaper", "wallpaper")
        3 -> SearchKeyword(R.string.quick_filter_root_apps, "root", "root")
        4 -> SearchKeyword(R.string.quick_filter_themes, "theme", "theme")
        5 -> SearchKeyword(R.string.quick_filter_watchfaces, "watchface", "watchface")
        else -> null
    }
}



fun AdapterItem<*>.isSelectableItem(): Boolean {
    // True only for a SelectableItem that is currently selected; any other item is false.
    return this is SelectableItem && isSelected()
}

fun setAnalyticsProperty(analytics: FirebaseAnalytics?, key: String, value: String) {
    // With a null analytics instance the call does nothing.
    if (analytics != null) {
        analytics.a.f(null, key, value, false)
    }
}

fun setAnalyticsFlag(instance: FirebaseAnalytics, key: String, value: Boolean) {
    // The flag is stored as the string "true" or "false".
    setAnalyticsProperty(instance, key, value.toString())
}

fun setAnalyticsInt(instance: FirebaseAnalytics, key: String, value: Int) {
    setAnalyticsProperty(instance, key, value.toString())
}
