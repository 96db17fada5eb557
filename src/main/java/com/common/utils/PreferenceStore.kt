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

    fun getString(key: String, def: String): String? {
        return sp().getString(key, def)
    }

    fun put(key: String, value: Any?) {
        val editor = sp().edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    companion object {
        private const val FILE_NAME = "preference_store"

        private val INSTANCE = PreferenceStore()

        @JvmStatic
        fun getInstance(): PreferenceStore = INSTANCE
    }
}
