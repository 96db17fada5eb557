package com.common.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    private const val META_KEY = "UMENG_CHANNEL"

    private const val DEFAULT_CHANNEL = "official"

    /**
     * The distribution channel from the manifest's UMENG_CHANNEL meta-data, "official" when the
     * manifest names none.
     */
    fun getChannel(context: Context): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(META_KEY)?.toString() ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            DEFAULT_CHANNEL
        }
    }
}
