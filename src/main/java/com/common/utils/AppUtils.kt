package com.common.utils

import com.base.application.AppContext

object AppUtils {

    /**
     * The installed version name (android:versionName), or "" when the package has none.
     */
    fun getAppVersionName(): String {
        return try {
            val context = AppContext.CONTEXT
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
