package com.melvotor.calendar

import com.google.gson.reflect.TypeToken
import com.quatezo.olkeuxs.TaskItem

/**
 *子任务数据类型
 * */
class ChildTaskListType : TypeToken<List<TaskItem>>(){
}
