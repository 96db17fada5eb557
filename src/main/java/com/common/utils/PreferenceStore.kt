/*
 * A singleton over its own "preference_store" file, separate from SpUtils' file, so the same key
 * can hold different values in each. Each call looks the file up again through AppContext.CONTEXT,
 * so nothing can be used before the application has started.
 */
package com.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.base.application.AppContext

/**
 * Settings store with caller-given defaults, kept apart from [SpUtils].
 */
class PreferenceStore private constructor() {

    private fun sp(): SharedPreferences =
        AppContext.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean {
        return sp().getBoolean(key, def)
    }

    /**
     * A missing key gives def; the result is nullable only because of the platform call.
     */
    fun getString(key: String, def: String): String? {
        return sp().getString(key, def)
    }

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    fun put(key: String, value: String) {
        sp().edit().putString(key, value).apply()
    }

    companion object {
        private const val FILE_NAME = "preference_store"

        private val INSTANCE = PreferenceStore()

        @JvmStatic
        fun getInstance(): PreferenceStore = INSTANCE
    }
}
