package com.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Date helpers; days are counted as local calendar days.
 */
object DateUtils {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Whole calendar days from the day of [time] to today: 0 for today, 1 for yesterday (one day
     * overdue), negative for days still to come.
     */
    fun getOverDate(time: Long): Int {
        return (dayNumber(Date()) - dayNumber(Date(time))).toInt()
    }

    /**
     * True when [dateTime] ("yyyy-MM-dd HH:mm") is the current minute or later. An unreadable
     * text counts as past.
     */
    fun isAfterAndEqual(dateTime: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val date = try {
            format.parse(dateTime)
        } catch (e: ParseException) {
            null
        } ?: return false
        val now = format.parse(format.format(Date()))!!
        return !date.before(now)
    }

    /**
     * Whole calendar days from [date1] to [date2]; positive when date2 is later.
     */
    fun differentDays(date1: Date, date2: Date): Int {
        return (dayNumber(date2) - dayNumber(date1)).toInt()
    }

    /**
     * "MM-dd HH:mm", e.g. "05-01 09:30".
     */
    fun getDateToString(time: Long): String {
        return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    fun getTodayTime(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    fun dateToStr(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /**
     * The weekday of [time] as "周一" … "周六", and "周天" for Sunday (the names
     * ScheduleAlarmManager reads back from a repeat text).
     */
    fun getWeek(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> "周天"
        }
    }

    /**
     * Days since the epoch of the local calendar day holding [date], free of daylight-saving
     * shifts.
     */
    private fun dayNumber(date: Date): Long {
        val local = Calendar.getInstance()
        local.time = date
        val utc = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        utc.clear()
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
        // A UTC midnight is a whole number of days, so the division is exact.
        return utc.timeInMillis / DAY_MILLIS
    }
}
