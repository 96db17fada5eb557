/*
 * Mutable settings holder whose fields are all assigned after the empty constructor runs.
 */
package com.quatezo.olkeuxs

class RemindSettings(
) {
    var isAllDay: Boolean = true
    /**
     * Both day times start at 0L rather than null, although null can still be assigned later.
     */
    var startDayTime: Long? = 0L
    var endDayTime:Long? = 0L
    var remindHourTime:String? = null
    var remindMineTime: String? = null
    var remindType:Int? = 0
    var repeatType:Int? = 0
    var repeatContent:String? = null
}
