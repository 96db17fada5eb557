/*
 * Stores the project records as one JSON array string under the "project_manager" key through
 * SpUtils, using Gson to write and to read it. Every change reads the whole list with
 * getHistoryList, edits it in memory and writes it back with setHistoryList.
 */
package com.drarerex.poeiejxs.uieooxlsxx.history

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.SpUtils
import com.quatezo.olkeuxs.ProjectListBean

object HistoryManager {
    /**
     * Appends without checking ids, so the same id can be stored twice.
     */
    fun insertHistory(bean: ProjectListBean) {
        val historyList = getHistoryList()
        historyList.add(bean)
        setHistoryList(historyList)
    }

    /**
     * 更新项目记录
     */
    fun updateHistory(bean: ProjectListBean): Boolean {
        return try {
            val historyList: MutableList<ProjectListBean> = getHistoryList()
            // Copies only projectName onto every entry with a matching id, and returns true even
            // when none matches.
            for (bean1 in historyList) {
                if (bean1.id == bean.id) {
                    bean1.projectName = bean.projectName
                }
            }
            setHistoryList(historyList)
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    fun getHistoryList(): MutableList<ProjectListBean> {
        val localHistoryStr = SpUtils.getString("project_manager")
        // A missing or empty string yields a new empty list.
        if (TextUtils.isEmpty(localHistoryStr)) {
            return ArrayList()
        }
        val listBeanType = object : TypeToken<List<ProjectListBean>>() {}.type
        return Gson().fromJson<MutableList<ProjectListBean>>(localHistoryStr, listBeanType)
    }

    /**
     * 设置项目管理历史记录
     *
     * @param list 历史记录
     */
    fun setHistoryList(list: List<ProjectListBean>) {
        // An empty list is never written, so the old string stays. deleteHistory and clearHistory
        // write an empty string instead when the store must be emptied.
        if (list.isEmpty()) {
            return
        }
        SpUtils.set("project_manager", Gson().toJson(list))
    }

    /**
     * 删除历史记录
     *
     * @param bean 历史记录
     */
    fun deleteHistory(bean: ProjectListBean): Boolean {
        return try {
            val historyList: MutableList<ProjectListBean> = getHistoryList()
            var target: ProjectListBean? = null
            // Keeps the last match, so only one entry with that id is removed.
            for (b in historyList) {
                if (b.id == bean.id) {
                    target = b
                }
            }
            if (target != null) {
                historyList.remove(target)
            }
            if (historyList.size > 0) {
                setHistoryList(historyList)
            } else {
                SpUtils.set("project_manager", "")
            }
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    /**
     * 清除历史记录
     */
    fun clearHistory() {
        SpUtils.set("project_manager", "")
    }
}
