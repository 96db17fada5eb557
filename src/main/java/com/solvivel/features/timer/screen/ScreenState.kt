/*
 * An immutable holder that wraps a single TimerState as the timer screen's state value.
 */
package com.solvivel.features.timer.screen

import com.selnodor.ui.timer.TimerState

data class ScreenState(
    val state: TimerState
)
