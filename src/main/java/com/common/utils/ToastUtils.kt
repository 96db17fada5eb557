package com.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.base.application.AppContext

/**
 * Toasts on the application context; calls from other threads are posted to the main thread.
 */
object ToastUtils {

    fun showShort(msg: String) {
        show(msg, Toast.LENGTH_SHORT)
    }

    fun showLong(msg: String) {
        show(msg, Toast.LENGTH_LONG)
    }

    private fun show(msg: String, duration: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.CONTEXT, msg, duration).show()
        } else {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(AppContext.CONTEXT, msg, duration).show()
            }
        }
    }
}
