/*
 * Keeps a newest-first history of speed records as one JSON string under the preference key
 * net_speed_history_list. Each change reads the whole list back through SpUtils and Gson and
 * writes it out again.
 */
package com.drarerex.poeiejxs.wwxbshhss

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.SpUtils

object SpeedHistoryStore{
        fun addNetSpeed(bean: SpeedRecord) {
            val historyList = getHistoryList()
            // At 20 or more entries, the last and oldest entry is dropped before the new record
            // goes in at index 0, so a list of 20 stays at 20. Below 20, the list grows by one.
            if (historyList.size >= 20) {
                historyList.removeAt(historyList.size - 1)
                historyList.add(0, bean)
            } else {
                historyList.add(0, bean)
            }
            SpUtils.set("net_speed_history_list",Gson().toJson(historyList))
        }

        fun getHistoryList(): MutableList<SpeedRecord> {
            val json = SpUtils.getString("net_speed_history_list")
            // A missing or empty string, which is what removeAll stores, gives a new empty list.
            if (json == null || json.isEmpty()) return java.util.ArrayList()
            val list = Gson().fromJson<MutableList<SpeedRecord>>(
                json,
                object : TypeToken<List<SpeedRecord?>?>() {}.type
            )
            if (list == null || list.isEmpty()) return java.util.ArrayList()
            return list
        }

        fun removeAll() {
            SpUtils.set("net_speed_history_list","")
        }

}
