package com.common.utils

import android.os.SystemClock
import android.view.View

/**
 * Click handling that drops a second click arriving within [INTERVAL_MS] of the last one handled
 * on the same view, so a double tap runs the action once.
 */
object ClickUtils {

    const val INTERVAL_MS = 500L

    fun doubleClick(view: View, event: OnEvent) {
        view.setOnClickListener(object : View.OnClickListener {
            private var lastClick = -1L

            override fun onClick(v: View) {
                val now = SystemClock.elapsedRealtime()
                if (lastClick >= 0 && now - lastClick < INTERVAL_MS) {
                    return
                }
                lastClick = now
                event.onEventClick()
            }
        })
    }

    interface OnEvent {
        fun onEventClick()
    }
}
