// Stand-in for Android-PickerView's TimePickerBuilder: collects the options ScheduleFragment sets
// and builds a TimePickerView (platform NumberPickers in a dialog).
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

class TimePickerBuilder(val context: Context, val listener: OnTimeSelectListener) {

    var changeListener: OnTimeSelectChangeListener? = null
    var cancelListener: View.OnClickListener? = null
    /** Which of year, month, day, hour, minute, second get a wheel. */
    var type = booleanArrayOf(true, true, true, false, false, false)
    var confirmColor = 0

    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener): TimePickerBuilder {
        changeListener = listener
        return this
    }

    fun setType(type: BooleanArray): TimePickerBuilder {
        this.type = type
        return this
    }

    // The platform pickers always show in a dialog with their own look: these options change nothing.
    fun isDialog(isDialog: Boolean): TimePickerBuilder = this
    fun setItemVisibleCount(count: Int): TimePickerBuilder = this
    fun setLineSpacingMultiplier(multiplier: Float): TimePickerBuilder = this
    fun setDividerColor(color: Int): TimePickerBuilder = this
    fun setTextColorCenter(color: Int): TimePickerBuilder = this
    fun isAlphaGradient(alphaGradient: Boolean): TimePickerBuilder = this

    fun addOnCancelClickListener(listener: View.OnClickListener): TimePickerBuilder {
        cancelListener = listener
        return this
    }

    /** Colour of the confirm button's text. */
    fun textColorConfirm(color: Int): TimePickerBuilder {
        confirmColor = color
        return this
    }

    fun build(): TimePickerView = TimePickerView(this)
}
