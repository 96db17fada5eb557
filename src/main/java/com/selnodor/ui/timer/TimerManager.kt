package com.selnodor.ui.timer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Runs the call timer. Listens for the Start, Pause and Idle events TimerFragment posts, counts
 * down once a second (posting Running with the seconds left and showing them in notification
 * 9999) and at zero posts Finish and raises the call alert built from what Start carried:
 * text1 as the caller's name, text2 as the number, the style's name, check1 ringing and check2
 * vibrating.
 */
object TimerManager {

    const val COUNTDOWN_ID = 9999
    const val ALERT_ID = 9998

    var timerEnd: Boolean = false
    var timerState: TimerState = TimerState.Idle
    var timerSeconds: Int = 0

    private var context: Context? = null
    private var countdown: Disposable? = null

    /** Called once by the Application at start, so the timer events are heard from then on. */
    fun init(context: Context) {
        this.context = context.applicationContext
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Start) {
        countdown?.dispose()
        timerState = TimerState.Running(state.tick)
        // One relative one-second timer after another on the main looper (a periodic interval would
        // rebase its period on the wall clock, which a test's looper clock does not move).
        countdown = Flowable.range(0, state.tick.coerceAtLeast(0) + 1)
            .concatMap { i -> Flowable.timer(if (i == 0) 0L else 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map { i } }
            .subscribe {
                val left = state.tick - it
                if (left > 0) {
                    timerState = TimerState.Running(left)
                    showCountdown("${left}秒后来电：${state.text1}")
                    EventBus.getDefault().post(timerState)
                } else {
                    finish(state)
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Pause) {
        countdown?.dispose()
        timerState = TimerState.Paused(state.tick)
        showCountdown("已暂停，剩余${state.tick}秒")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
        countdown?.dispose()
        timerState = TimerState.Idle
        hideNotification(COUNTDOWN_ID)
    }

    fun hideNotification(id: Int) {
        context?.let { NotificationManagerCompat.from(it).cancel(id) }
    }

    private fun finish(state: TimerState.Start) {
        countdown?.dispose()
        timerEnd = true
        timerState = TimerState.Finished
        hideNotification(COUNTDOWN_ID)
        showAlert(state)
        EventBus.getDefault().post(TimerState.Finish)
    }

    private fun showCountdown(text: String) {
        val context = context ?: return
        createChannel(context, "timer_countdown", "来电倒计时", NotificationManager.IMPORTANCE_LOW, false, false)
        val notification = NotificationCompat.Builder(context, "timer_countdown")
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle("来电倒计时")
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        NotificationManagerCompat.from(context).notify(COUNTDOWN_ID, notification)
    }

    /** The call itself: caller name as title, number as text, style name below; ring and vibrate as checked. */
    private fun showAlert(state: TimerState.Start) {
        val context = context ?: return
        val channelId = "timer_call_" + (if (state.check1) "ring" else "silent") + (if (state.check2) "_vibrate" else "")
        createChannel(context, channelId, "来电提醒", NotificationManager.IMPORTANCE_HIGH, state.check1, state.check2)
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle(state.text1)
            .setContentText(state.text2)
            .setSubText(StyleSelectActivity.styleNames.getOrElse(state.style - 1) { "来电样式" })
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults((if (state.check1) NotificationCompat.DEFAULT_SOUND else 0) or (if (state.check2) NotificationCompat.DEFAULT_VIBRATE else 0))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(ALERT_ID, notification)
    }

    private fun createChannel(context: Context, id: String, name: String, importance: Int, sound: Boolean, vibrate: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(id, name, importance)
            channel.enableVibration(vibrate)
            if (!sound) {
                channel.setSound(null, null)
            }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }
}
