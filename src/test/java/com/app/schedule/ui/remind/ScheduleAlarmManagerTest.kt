/*
 * Checks where ScheduleAlarmManager.scheduleNextSchedule puts a schedule's alarm for timed,
 * all-day, weekly and daily items, and when it sets none. Each test builds a ScheduleItem with
 * item, hands it to ringsAt, and compares the trigger time with an expected instant using
 * assertAbout, which allows one minute either way. ringsAt reads the alarms from Robolectric's
 * shadow AlarmManager and picks out the item's own alarm by the id stored in its PendingIntent.
 * Expected instants are built from the current clock, so the cases hold whatever day the tests
 * run.
 */
package com.app.schedule.ui.remind

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.melvotor.model.ScheduleItem
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * Robolectric supplies the application context and the shadow AlarmManager and PendingIntent that
 * ringsAt inspects.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleAlarmManagerTest {

    @After
    fun tearDown() {
        // Koin keeps its context in a global, so it is stopped after every test to leave nothing
        // started for the next one.
        stopKoin()
    }

    /**
     * JUnit makes a new instance per test, so ids start at 1 in each test. Each item still gets
     * its own id, so ringsAt never matches an alarm left by an earlier item in the same test, as
     * in finishedSilentOrEndedSetsNone with ids 1 to 4.
     */
    private var nextId = 1

    /**
     * Defaults to a timed item one hour long. change runs last, so a test can override any
     * default, including endDayTime.
     */
    private fun item(start: Long, change: ScheduleItem.() -> Unit) = ScheduleItem().apply {
        id = nextId++; isAllDay = false; startDayTime = start; endDayTime = start + HOUR; change()
    }

    /** Saves [item]'s alarm as the app does, and answers when it rings (null: no alarm). */
    private fun ringsAt(item: ScheduleItem): Long? {
        ScheduleAlarmManager.scheduleNextSchedule(item)
        val alarms = ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java)
        // singleOrNull yields null both when no alarm carries this id and when more than one does.
        // The -1 default never equals an id from nextId.
        return shadowOf(alarms).scheduledAlarms
            .singleOrNull { shadowOf(it.operation!!).savedIntent.getIntExtra(ScheduleAlarmManager.SCHEDULE_ID, -1) == item.id }
            ?.triggerAtMs
    }

    private fun assertAbout(expected: Long, actual: Long?) {
        // The !! makes a missing alarm fail here. A diff of 90_000 ms, for example, fails with
        // "off by 90 s".
        val diff = actual!! - expected
        assert(diff in -MINUTE..MINUTE) { "off by ${diff / 1000} s" }
    }

    /**
     * Works on a clone so the caller's Calendar is untouched, and returns that date at the given
     * hour, exactly on the hour.
     */
    private fun day(from: Calendar, hour: Int) = (from.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    @Test
    fun timedReminderRingsItsLeadBeforeTheStart() {
        // Truncates now to the whole minute before adding two hours: 10:07:45.300 becomes
        // 10:07:00.000, so start is 12:07:00.000.
        val start = System.currentTimeMillis() / MINUTE * MINUTE + 2 * HOUR
        // With remindType 10, the alarm is expected 30 minutes before start.
        assertAbout(start - 30 * MINUTE, ringsAt(item(start) { remindType = 10 }))
    }

    @Test
    fun allDayRingsAtItsRemindTimeOnTheDay() {
        val afterTomorrow = day(Calendar.getInstance(), 0).apply { add(Calendar.DAY_OF_MONTH, 2) }
        // a day in a month whose length differs from this month's (month lengths once shifted the day)
        val otherMonth = day(Calendar.getInstance(), 0).apply { set(Calendar.DAY_OF_MONTH, 15) }
        val length = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        do otherMonth.add(Calendar.MONTH, 1) while (otherMonth.getActualMaximum(Calendar.DAY_OF_MONTH) == length)
        for (date in listOf(afterTomorrow, otherMonth)) {
            val rings = ringsAt(item(date.timeInMillis) {
                // remindHourTime "09" and remindMineTime "00" are expected to ring at 09:00 on the
                // item's own date.
                isAllDay = true; endDayTime = date.timeInMillis + 23 * HOUR; remindType = 1; remindHourTime = "09"; remindMineTime = "00"
            })
            assertAbout(day(date, 9).timeInMillis, rings)
        }
    }

    @Test
    fun weeklyRepeatPicksTheNearestListedDay() {
        val now = Calendar.getInstance()
        // The weekly series starts at 10:00 seven days ago and runs for 40 days, so it is still
        // active now.
        val weekAgo = day(now, 10).apply { add(Calendar.DAY_OF_MONTH, -7) }
        val rings = ringsAt(item(weekAgo.timeInMillis) {
            endDayTime = weekAgo.timeInMillis + 40 * DAY; remindType = 8; repeatType = 2; repeatContent = "周一,周三"
        })
        val expected = day(now, 10)
        // Walks forward from today's 10:00 to the first 10:00 after now that falls on a Monday or
        // Wednesday. On a Tuesday at 11:00, for example, this gives Wednesday 10:00. The test
        // treats the listed repeatContent days as those two weekdays.
        while (expected.timeInMillis <= now.timeInMillis ||
            expected.get(Calendar.DAY_OF_WEEK) !in listOf(Calendar.MONDAY, Calendar.WEDNESDAY)) {
            expected.add(Calendar.DAY_OF_MONTH, 1)
        }
        assertAbout(expected.timeInMillis, rings)
    }

    @Test
    fun dailyRepeatWhoseLeadIsPastTodaysStartRingsBeforeTomorrowsStart() {
        // Start is ten minutes away, so today's 30-minute lead already passed twenty minutes ago.
        // The daily repeat is therefore expected to ring 30 minutes before tomorrow's start.
        val start = System.currentTimeMillis() / MINUTE * MINUTE + 10 * MINUTE
        val rings = ringsAt(item(start) { endDayTime = start + 40 * DAY; remindType = 10; repeatType = 1 })
        assertAbout(start + DAY - 30 * MINUTE, rings)
    }

    @Test
    fun finishedSilentOrEndedSetsNone() {
        val start = System.currentTimeMillis() + 2 * HOUR
        // Each line expects no alarm: a completed item, remindType 7, an all-day item with
        // remindType 0, and a daily repeat whose end passed about three days ago.
        assertNull(ringsAt(item(start) { remindType = 10; isComplate = true }))
        assertNull(ringsAt(item(start) { remindType = 7 }))
        assertNull(ringsAt(item(start) { isAllDay = true; remindType = 0 }))
        assertNull(ringsAt(item(start - 3 * DAY) { remindType = 8; repeatType = 1 }))
    }

    private companion object {
        const val MINUTE = 60_000L
        const val HOUR = 60 * MINUTE
        const val DAY = 24 * HOUR
    }
}
