// Stand-in for Android-PickerView's WheelView, on the platform NumberPicker: the adapter's items
// are the picker's values and currentItem is the selected index.
package com.contrarywind.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.bigkoo.pickerview.adapter.NumericWheelAdapter

class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    var adapter: NumericWheelAdapter? = null
        set(value) {
            field = value
            val count = value?.itemsCount ?: 0
            displayedValues = null
            minValue = 0
            maxValue = if (count > 0) count - 1 else 0
            if (value != null && count > 0) {
                displayedValues = Array(count) { value.getItem(it).toString().padStart(2, '0') }
            }
        }

    var currentItem: Int
        get() = value
        set(index) {
            value = index
        }

    fun setCyclic(cyclic: Boolean) {
        wrapSelectorWheel = cyclic
    }
}
