/*
 * A typed facade over the "sp_utils" file: writes pick the put call from the value's runtime type,
 * and reads go through the all map, converting between types rather than throwing as the typed
 * getters would on a mismatch.
 */
package com.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.base.application.AppContext

/**
 * The app's one key-value store. Values are stored by their type; a null value removes the key.
 */
object SpUtils {

    private const val FILE_NAME = "sp_utils"

    private fun sp(): SharedPreferences =
        AppContext.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Types other than the five listed are stored as their toString text, so they read back as
     * strings.
     */
    fun set(key: String, value: Any?) {
        val editor = sp().edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun setInt(key: String, value: Int) {
        sp().edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String): Boolean {
        // A string counts when it reads "true" in any case, e.g. "TRUE"; a missing key or any
        // other type gives false.
        return when (val value = sp().all[key]) {
            is Boolean -> value
            is String -> value.toBoolean()
            else -> false
        }
    }

    fun getString(key: String): String? {
        // Any stored type comes back as text, e.g. an Int 5 gives "5".
        return sp().all[key]?.toString()
    }

    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    fun getInt(key: String, def: Int): Int {
        // Numbers are truncated (3.7f gives 3); a string like "42" parses, while "4x" gives def.
        return when (val value = sp().all[key]) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: def
            else -> def
        }
    }
}
