/*
 * Wraps one SharedPreferences with typed getters and putters. Each putter opens its own editor and
 * calls apply, so every put is a separate write that updates memory at once and reaches disk
 * later.
 */
package app.prefs

import android.content.SharedPreferences

/**
 * Typed access to the "dealPrefs" file. The int and long putters take the value first.
 */
class DealPrefs(val sharedPreferences: SharedPreferences) {
    /**
     * preferences and delegate both return the same wrapped instance.
     */
    val preferences get() = sharedPreferences
    val delegate get() = sharedPreferences

    fun getBoolean(key: String, defValue: Boolean) = sharedPreferences.getBoolean(key, defValue)
    /**
     * Returns null when the key is absent, since null is the default passed in.
     */
    fun getString(key: String): String? = sharedPreferences.getString(key, null)
    fun getInt(key: String, defValue: Int) = sharedPreferences.getInt(key, defValue)
    fun getLong(key: String, defValue: Long) = sharedPreferences.getLong(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()
    /**
     * The value comes before the key here, e.g. putInt(40, "discount"), unlike putBoolean and
     * putString.
     */
    fun putInt(value: Int, key: String) = sharedPreferences.edit().putInt(key, value).apply()
    fun putLong(value: Long, key: String) = sharedPreferences.edit().putLong(key, value).apply()
}
