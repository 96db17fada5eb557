/*
 * Turns month background levels into color resources, and rebuilds colors with a percentage alpha.
 * A level given to keyByLevel yields a key, colorByKey turns that key into a color resource id,
 * and levelByKey turns a key back into its level. getCOLOR stands apart from the maps: it keeps a
 * color's red, green and blue bytes and replaces its alpha with one scaled from a 0-100 percent.
 */
package com.drarerex.poeiejxs.uieooxlsxx.history

import android.graphics.Color
import com.dj.wifi.yuelian.R

object MonthColors {

    /**
     * Key to color resource id. Each read of colorByKey, keyByLevel or levelByKey builds a new HashMap.
     */
    val colorByKey: Map<String, Int>
        get() {
            // Holds 18 keys, from "monthbg_color_1" to "monthbg_color_18". Any other key, such as
            // "monthbg_color_0" or "monthbg_color_19", reads as null.
            val map = HashMap<String, Int>()
            map["monthbg_color_1"] = R.color.month_bg_color_1
            map["monthbg_color_2"] = R.color.month_bg_color_2
            map["monthbg_color_3"] = R.color.month_bg_color_3
            map["monthbg_color_4"] = R.color.month_bg_color_4
            map["monthbg_color_5"] = R.color.month_bg_color_5
            map["monthbg_color_6"] = R.color.month_bg_color_6
            map["monthbg_color_7"] = R.color.month_bg_color_7
            map["monthbg_color_8"] = R.color.month_bg_color_8
            map["monthbg_color_9"] = R.color.month_bg_color_9
            map["monthbg_color_10"] = R.color.month_bg_color_10
            map["monthbg_color_11"] = R.color.month_bg_color_11
            map["monthbg_color_12"] = R.color.month_bg_color_12
            map["monthbg_color_13"] = R.color.month_bg_color_13
            map["monthbg_color_14"] = R.color.month_bg_color_14
            map["monthbg_color_15"] = R.color.month_bg_color_15
            map["monthbg_color_16"] = R.color.month_bg_color_16
            map["monthbg_color_17"] = R.color.month_bg_color_17
            map["monthbg_color_18"] = R.color.month_bg_color_18
            return map
        }

    /**
     * Index to key, for 0 through 18. Both 0 and 1 give "monthbg_color_1", so every index resolves
     * to a key that exists in colorByKey.
     */
    val keyByLevel: Map<Int, String>
        get() {
            // Indexes below 0 or above 18 read as null, so callers must stay within that range.
            val map = HashMap<Int, String>()
            map[0] = "monthbg_color_1"
            map[1] = "monthbg_color_1"
            map[2] = "monthbg_color_2"
            map[3] = "monthbg_color_3"
            map[4] = "monthbg_color_4"
            map[5] = "monthbg_color_5"
            map[6] = "monthbg_color_6"
            map[7] = "monthbg_color_7"
            map[8] = "monthbg_color_8"
            map[9] = "monthbg_color_9"
            map[10] = "monthbg_color_10"
            map[11] = "monthbg_color_11"
            map[12] = "monthbg_color_12"
            map[13] = "monthbg_color_13"
            map[14] = "monthbg_color_14"
            map[15] = "monthbg_color_15"
            map[16] = "monthbg_color_16"
            map[17] = "monthbg_color_17"
            map[18] = "monthbg_color_18"
            return map
        }

    /**
     * Key to number, the reverse of keyByLevel. Both "monthbg_color_0" and "monthbg_color_1" give 1, so
     * keyByLevel[levelByKey[key]] always lands on a key present in colorByKey.
     */
    val levelByKey: Map<String, Int>
        get() {
            val map = HashMap<String, Int>()
            map["monthbg_color_0"] = 1
            map["monthbg_color_1"] = 1
            map["monthbg_color_2"] = 2
            map["monthbg_color_3"] = 3
            map["monthbg_color_4"] = 4
            map["monthbg_color_5"] = 5
            map["monthbg_color_6"] = 6
            map["monthbg_color_7"] = 7
            map["monthbg_color_8"] = 8
            map["monthbg_color_9"] = 9
            map["monthbg_color_10"] = 10
            map["monthbg_color_11"] = 11
            map["monthbg_color_12"] = 12
            map["monthbg_color_13"] = 13
            map["monthbg_color_14"] = 14
            map["monthbg_color_15"] = 15
            map["monthbg_color_16"] = 16
            map["monthbg_color_17"] = 17
            map["monthbg_color_18"] = 18
            return map
        }

    /**
     * 按百分比透明度（0-100）重新组合颜色
     */
    fun getCOLOR(baseColor: Int, alpha: Int): Int {
        // Float division turns the percent into a fraction: 50 gives 0.5, and 255 * 0.5 = 127.5
        // truncates to an alpha of 127. 100 gives 255 and 0 gives 0.
        val baseAlpha = alpha / 100.0f
        // Masks and shifts pull out the three channels and drop baseColor's own alpha byte, so
        // 0xFF336699 gives red 0x33, green 0x66 and blue 0x99.
        val red = (0xff0000 and baseColor) shr 16
        val green = (0xff00 and baseColor) shr 8
        val blue = baseColor and 0xff
        // Nothing here clamps the alpha, so a percent outside 0-100 gives a value outside 0-255
        // before it reaches Color.argb.
        return Color.argb((255 * baseAlpha).toInt(), red, green, blue)

    }

}
