/*
 * Keeps the dustbin items as one Gson JSON string under the "dustbin" preference key. Every change
 * reads the whole list, edits that copy in memory and writes all of it back, so no list is cached
 * between calls.
 */
package com.solvivel.features.dustbin

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.SpUtils

object DustbinStore {

    /**
     * Removes any stored item with the same id and then puts the new item at index 0, so the list
     * stays newest first with unique ids.
     */
    fun insertDustbin(item: DustbinItem) {
        val dustbinList = getDustbinList()
        val iterator = dustbinList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == item.id) {
                iterator.remove()
            }
        }
        dustbinList.add(0, item)
        setDustbinList(dustbinList)
    }

    @JvmStatic
    fun getDustbinList(): ArrayList<DustbinItem> {
        val str = SpUtils.getString("dustbin")
        if (TextUtils.isEmpty(str)) {
            return ArrayList()
        }
        val listType = object : TypeToken<List<DustbinItem>>() {}.type
        return Gson().fromJson<ArrayList<DustbinItem>>(str, listType)
    }


    private fun setDustbinList(dustbinList: List<DustbinItem>) {
        // An empty list is saved as an empty string, which getDustbinList turns back into a new
        // empty list without parsing.
        if (dustbinList.isEmpty()) {
            SpUtils.set("dustbin", "")
            return
        } else {
            SpUtils.set("dustbin", Gson().toJson(dustbinList))
        }
    }


    /**
     * 清空垃圾箱
     */
    fun clearDustbin() {
        val dustbinList = getDustbinList()
        val iterator = dustbinList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            iterator.remove()
        }
        setDustbinList(dustbinList)
    }


}
