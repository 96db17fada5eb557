/*
 * Converts dp to whole pixels: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.common.utils

import android.content.Context

object DensityUtils {

    fun dipToPx(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
