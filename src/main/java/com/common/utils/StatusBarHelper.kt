package com.common.utils

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * The activities draw under a transparent status bar (ImmersionBar in BaseActivity), so a title
 * bar at the top is pushed down by the status bar height here.
 */
object StatusBarHelper {

    /**
     * Adds the status bar height to the view's top padding and, when the view has a fixed
     * height, to its height too, so its content keeps its size.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val height = getStatusBarHeight(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /**
     * Adds the status bar height to the view's top padding only; the view's height is left as
     * it is.
     */
    fun setPadding(activity: Activity, view: View) {
        val height = getStatusBarHeight(activity)
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /**
     * dark = true gives dark status bar icons (for light backgrounds); false gives light ones.
     */
    @Suppress("DEPRECATION")
    fun darkMode(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        var flags = decorView.systemUiVisibility
        flags = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = flags
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
