package com.selnodor.ui.timer

/**
 * One preset of the timer grid: its seconds and whether it is the selected one.
 */
class TimeItem(var time: Int, var isCheck: Boolean)
