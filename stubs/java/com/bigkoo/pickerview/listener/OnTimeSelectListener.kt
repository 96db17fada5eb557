// Stand-in for Android-PickerView's time picker listeners.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

/** Called with the picked date when the user confirms. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}

/** Called whenever the wheels move. */
fun interface OnTimeSelectChangeListener {
    fun onTimeSelectChanged(date: Date)
}
