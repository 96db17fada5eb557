package com.app.schedule.ui.remind

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the user lets this app post notifications; the reminder receiver posts none when not.
 */
object NotificationHelper {

    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
