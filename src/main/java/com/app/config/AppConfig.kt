package com.app.config

import android.content.Context
import android.content.SharedPreferences
import com.base.application.AppContext

/**
 * App settings and values handed between screens, kept in one SharedPreferences file so that
 * every screen sees the same values.
 */
class AppConfig private constructor() {

    private fun sp(): SharedPreferences =
        AppContext.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Push messages switch (settings screen); on by default. */
    var push: Boolean
        get() = sp().getBoolean("push", true)
        set(value) = sp().edit().putBoolean("push", value).apply()

    /** Last measured download speed in MB/s. */
    var testNet: Float
        get() = sp().getFloat("testNet", 0f)
        set(value) = sp().edit().putFloat("testNet", value).apply()

    var device_size: Int
        get() = sp().getInt("device_size", 0)
        set(value) = sp().edit().putInt("device_size", value).apply()

    var rubbish_size: Int
        get() = sp().getInt("rubbish_size", 0)
        set(value) = sp().edit().putInt("rubbish_size", value).apply()

    /** SSID of the connected WiFi, null when none is known. */
    var wifiName: String?
        get() = sp().getString("wifiName", null)
        set(value) = sp().edit().putString("wifiName", value).apply()

    /** Base address of the app's server, without a trailing slash. */
    var serverUrl: String
        get() = sp().getString("serverUrl", null) ?: DEFAULT_SERVER_URL
        set(value) = sp().edit().putString("serverUrl", value.trimEnd('/')).apply()

    companion object {
        const val DEFAULT_SERVER_URL = "http://127.0.0.1:8866"

        private const val FILE_NAME = "app_config"

        private val INSTANCE = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = INSTANCE
    }
}
