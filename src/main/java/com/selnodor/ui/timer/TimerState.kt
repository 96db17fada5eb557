package com.selnodor.ui.timer

/**
 * Timer events on EventBus. TimerFragment posts Start, Pause and Idle; TimerManager answers with
 * Running each second and Finish at zero, and keeps the current one in TimerManager.timerState.
 */
abstract class TimerState {

    object Idle : TimerState()

    data class Start(val tick: Int, val text1: String, val text2: String, val check1: Boolean, val check2: Boolean, val style: Int) : TimerState()

    data class Pause(val tick: Int, val text1: String, val text2: String, val check1: Boolean, val check2: Boolean, val style: Int) : TimerState()

    data class Running(val tick: Int) : TimerState()

    data class Paused(val tick: Int) : TimerState()

    object Finish : TimerState()

    object Finished : TimerState()
}
