// Stand-in for Android-PickerView's TimePickerView: a dialog with a platform NumberPicker per
// wheel the builder's type asks for (year, month, day, hour, minute, second) and cancel/confirm
// buttons. Confirm hands the picked Date to the builder's OnTimeSelectListener.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar
import java.util.Date

class TimePickerView(private val builder: TimePickerBuilder) {

    private val context = builder.context

    private val calendar: Calendar = Calendar.getInstance()

    /** Calendar fields of the wheels, in the order of the builder's type array. */
    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    )

    private val pickers = arrayOfNulls<NumberPicker>(fields.size)

    /** The panel holding the buttons and the wheels; callers may give it layout params. */
    val dialogContainerLayout: ViewGroup

    val dialog: Dialog

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        val cancel = TextView(context).apply {
            text = "取消"
            setPadding(padding, padding / 2, padding, padding / 2)
            setOnClickListener {
                builder.cancelListener?.onClick(it)
                dismiss()
            }
        }
        val confirm = TextView(context).apply {
            text = "确定"
            setPadding(padding, padding / 2, padding, padding / 2)
            if (builder.confirmColor != 0) setTextColor(builder.confirmColor)
            setOnClickListener {
                builder.listener.onTimeSelect(getDate(), it)
                dismiss()
            }
        }
        buttons.addView(cancel)
        buttons.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
        buttons.addView(confirm)

        val wheels = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        for (i in fields.indices) {
            if (i >= builder.type.size || !builder.type[i]) continue
            val picker = NumberPicker(context).apply {
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                setOnValueChangedListener { _, _, _ -> onWheelChanged() }
            }
            pickers[i] = picker
            wheels.addView(picker, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }

        dialogContainerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(wheels, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val root = FrameLayout(context)
        root.addView(
            dialogContainerLayout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        updateWheels()
    }

    /** Moves the wheels to [date]'s values. */
    fun setDate(date: Calendar) {
        calendar.timeInMillis = date.timeInMillis
        updateWheels()
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun isShowing(): Boolean = dialog.isShowing

    /** The date the wheels show. */
    fun getDate(): Date {
        readWheels()
        return calendar.time
    }

    private fun onWheelChanged() {
        readWheels()
        updateWheels()
        builder.changeListener?.onTimeSelectChanged(calendar.time)
    }

    private fun readWheels() {
        // Day first set to 1 so a month change cannot roll over (Jan 31 -> Feb), then clamped.
        val day = pickers[2]?.value ?: calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        for (i in fields.indices) {
            val picker = pickers[i] ?: continue
            if (i == 2) continue
            calendar.set(fields[i], if (fields[i] == Calendar.MONTH) picker.value - 1 else picker.value)
        }
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
    }

    private fun updateWheels() {
        for (i in fields.indices) {
            val picker = pickers[i] ?: continue
            when (fields[i]) {
                // The year wheel is fixed here at 1900 to 2100; the library's picker takes its
                // range from the builder's setRangDate and uses those years only as its default.
                Calendar.YEAR -> setRange(picker, 1900, 2100, calendar.get(Calendar.YEAR))
                Calendar.MONTH -> setRange(picker, 1, 12, calendar.get(Calendar.MONTH) + 1)
                Calendar.DAY_OF_MONTH -> setRange(
                    picker, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                )
                Calendar.HOUR_OF_DAY -> setRange(picker, 0, 23, calendar.get(Calendar.HOUR_OF_DAY))
                else -> setRange(picker, 0, 59, calendar.get(fields[i]))
            }
        }
    }

    private fun setRange(picker: NumberPicker, min: Int, max: Int, value: Int) {
        picker.minValue = min
        picker.maxValue = max
        picker.value = value
    }
}
