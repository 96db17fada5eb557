package com.zennora.diagnose

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dj.wifi.yuelian.R
import com.melvotor.calendar.LaunchActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the app as a person does: LaunchActivity, agreement accepted, on its WiFi tab (tab 0). */
fun startWifiTab(): ActivityController<LaunchActivity> {
    val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.mxnyyk_vhpw).performClick()
    idle(600)
    return controller
}

val LaunchActivity.wifiTab: WifiListFragment
    get() = supportFragmentManager.fragments.filterIsInstance<WifiListFragment>().single()

fun idle(ms: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/** Runs the main thread along with real time for up to [ms], or until [done]. */
fun runFor(ms: Long, done: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + ms
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(50)
        idle(50)
    }
}

fun dropNetwork() {
    val context = ApplicationProvider.getApplicationContext<Context>()
    shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
}

/** Taps a view of this screen (a fresh tap: past ClickUtils' double-tap guard). */
fun Activity.tap(id: Int) {
    idle(600)
    findViewById<View>(id).performClick()
    idle()
}

/** Opens, as Android would, the screen this one started last. */
@Suppress("UNCHECKED_CAST")
fun Activity.openNext(): Activity {
    val intent = shadowOf(this).nextStartedActivity
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}
