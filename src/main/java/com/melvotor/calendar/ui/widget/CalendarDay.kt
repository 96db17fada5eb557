package com.melvotor.calendar.ui.widget

import java.util.Calendar

/**
 * One day of the calendar widget. month counts from 1 (January = 1), as the callers expect.
 * toString gives "yyyyMMdd", the key ScheduleFragment uses for marked (scheme) days.
 */
class CalendarDay(var year: Int = 0, var month: Int = 0, var day: Int = 0) {

    /**
     * Local midnight at the start of this day.
     */
    val timeInMillis: Long
        get() {
            val c = Calendar.getInstance()
            c.clear()
            c.set(year, month - 1, day)
            return c.timeInMillis
        }

    val isCurrentDay: Boolean
        get() = this == today()

    /**
     * Days compare as yyyyMMdd numbers, so a later day always gives a larger value.
     */
    internal val key: Int
        get() = year * 10000 + month * 100 + day

    override fun equals(other: Any?) = other is CalendarDay && other.key == key

    override fun hashCode() = key

    override fun toString() = String.format("%04d%02d%02d", year, month, day)

    companion object {
        internal fun today() = of(Calendar.getInstance())

        internal fun of(c: Calendar) =
            CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }
}
