package com.drarerex.poeiejxs.uieooxlsxx.history

import android.graphics.Color
import com.dj.wifi.yuelian.R

object MonthColors {

    /**
     * Key to color resource id. Each read of f, c or toc builds a new HashMap.
     */
    val f: Map<String, Int>
        get() {
            val m5 = HashMap<String, Int>()
            m5["monthbg_color_1"] = R.color.month_bg_color_1
            m5["monthbg_color_2"] = R.color.month_bg_color_2
            m5["monthbg_color_3"] = R.color.month_bg_color_3
            m5["monthbg_color_4"] = R.color.month_bg_color_4
            m5["monthbg_color_5"] = R.color.month_bg_color_5
            m5["monthbg_color_6"] = R.color.month_bg_color_6
            m5["monthbg_color_7"] = R.color.month_bg_color_7
            m5["monthbg_color_8"] = R.color.month_bg_color_8
            m5["monthbg_color_9"] = R.color.month_bg_color_9
            m5["monthbg_color_10"] = R.color.month_bg_color_10
            m5["monthbg_color_11"] = R.color.month_bg_color_11
            m5["monthbg_color_12"] = R.color.month_bg_color_12
            m5["monthbg_color_13"] = R.color.month_bg_color_13
            m5["monthbg_color_14"] = R.color.month_bg_color_14
            m5["monthbg_color_15"] = R.color.month_bg_color_15
            m5["monthbg_color_16"] = R.color.month_bg_color_16
            m5["monthbg_color_17"] = R.color.month_bg_color_17
            m5["monthbg_color_18"] = R.color.month_bg_color_18
            return m5
        }

    /**
     * Index to key, for 0 through 18. Both 0 and 1 give "monthbg_color_1", so every index resolves
     * to a key that exists in f.
     */
    val c: Map<Int, String>
        get() {
            val m4 = HashMap<Int, String>()
            m4[0] = "monthbg_color_1"
            m4[1] = "monthbg_color_1"
            m4[2] = "monthbg_color_2"
            m4[3] = "monthbg_color_3"
            m4[4] = "monthbg_color_4"
            m4[5] = "monthbg_color_5"
            m4[6] = "monthbg_color_6"
            m4[7] = "monthbg_color_7"
            m4[8] = "monthbg_color_8"
            m4[9] = "monthbg_color_9"
            m4[10] = "monthbg_color_10"
            m4[11] = "monthbg_color_11"
            m4[12] = "monthbg_color_12"
            m4[13] = "monthbg_color_13"
            m4[14] = "monthbg_color_14"
            m4[15] = "monthbg_color_15"
            m4[16] = "monthbg_color_16"
            m4[17] = "monthbg_color_17"
            m4[18] = "monthbg_color_18"
            return m4
        }

    /**
     * Key to number, the reverse of c. Both "monthbg_color_0" and "monthbg_color_1" give 1, so
     * c[toc[key]] always lands on a key present in f.
     */
    val toc: Map<String, Int>
        get() {
            val m3 = HashMap<String, Int>()
            m3["monthbg_color_0"] = 1
            m3["monthbg_color_1"] = 1
            m3["monthbg_color_2"] = 2
            m3["monthbg_color_3"] = 3
            m3["monthbg_color_4"] = 4
            m3["monthbg_color_5"] = 5
            m3["monthbg_color_6"] = 6
            m3["monthbg_color_7"] = 7
            m3["monthbg_color_8"] = 8
            m3["monthbg_color_9"] = 9
            m3["monthbg_color_10"] = 10
            m3["monthbg_color_11"] = 11
            m3["monthbg_color_12"] = 12
            m3["monthbg_color_13"] = 13
            m3["monthbg_color_14"] = 14
            m3["monthbg_color_15"] = 15
            m3["monthbg_color_16"] = 16
            m3["monthbg_color_17"] = 17
            m3["monthbg_color_18"] = 18
            return m3
        }

    /**
     * 按百分比透明度（0-100）重新组合颜色
     */
    fun getCOLOR(baseColor: Int, alpha: Int): Int {
        // alpha is a percentage from 0 to 100. The alpha byte of baseColor is dropped and only its
        // RGB is kept. For example, 0xFF336699 at 50 gives 255 * 0.5 = 127.5, truncated to 127,
        // which is 0x7F336699.
        val baseAlpha = alpha / 100.0f
        val red = (0xff0000 and baseColor) shr 16
        val green = (0xff00 and baseColor) shr 8
        val blue = baseColor and 0xff
        return Color.argb((255 * baseAlpha).toInt(), red, green, blue)

    }

}
