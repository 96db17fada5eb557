/*
 * Checks whether this app's process is among the running processes that the system marks as
 * foreground.
 */
package com.common.utils

import android.app.ActivityManager
import android.content.Context

object AppUtil {

    /**
     * True when this app's process is the one the user is looking at.
     */
    fun appOnForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val processes = activityManager.runningAppProcesses ?: return false
        // Falls back to the package name when the application info gives no process name.
        val processName = context.applicationInfo.processName ?: context.packageName
        return processes.any {
            it.processName == processName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
