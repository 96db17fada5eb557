package com.melvotor.calendar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Vertical container of a CalendarView: expand shows the whole month, shrink only the selected
 * day's week; the CalendarView's view-change listener hears each change (true = month view).
 */
class CalendarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun expand() {
        calendarView()?.setMonthView(true)
    }

    fun shrink() {
        calendarView()?.setMonthView(false)
    }

    private fun calendarView() =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it is CalendarView } as CalendarView?
}
