/*
 * Data class holding a nullable task name and a completion flag that defaults to false.
 */
package com.quatezo.olkeuxs

data class TaskItem(
    var taskName:String? = null,
    var isComplate: Boolean = false
)
