// Stand-in for Android-PickerView's NumericWheelAdapter: the numbers minValue..maxValue of a
// WheelView.
package com.bigkoo.pickerview.adapter

class NumericWheelAdapter(val minValue: Int, val maxValue: Int) {

    val itemsCount: Int
        get() = maxValue - minValue + 1

    fun getItem(index: Int): Any = minValue + index

    fun indexOf(value: Any?): Int = (value as? Int)?.minus(minValue) ?: -1
}
