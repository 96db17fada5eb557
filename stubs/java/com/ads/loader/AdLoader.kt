// Stand-in for the ad SDK helpers (interstitial, full-screen and native ads). It shows no ad:
// loadInter/loadFull run their callback at once, loadNative leaves its container empty.
@file:JvmName("AdLoader")

package com.ads.loader

import android.app.Activity
import android.widget.FrameLayout

/** Interstitial ad, then [onDone]. */
fun loadInter(activity: Activity, onDone: () -> Unit) {
    onDone()
}

/** Full-screen ad, then [onDone]. */
fun loadFull(activity: Activity, onDone: () -> Unit) {
    onDone()
}

/** Native ad of style [type] into [container]; either may be null (nothing is shown anyway). */
fun loadNative(activity: Activity?, container: FrameLayout?, type: Int = 0) {
}

/** `activity.loadInter { }` form. */
@JvmName("loadInterOn")
fun Activity.loadInter(onDone: () -> Unit) {
    loadInter(this, onDone)
}

/** `activity.loadFull { }` form. */
@JvmName("loadFullOn")
fun Activity.loadFull(onDone: () -> Unit) {
    loadFull(this, onDone)
}

/** `loadNative(container)` inside an activity, and `activity.loadNative(container)`. */
@JvmName("loadNativeOn")
fun Activity.loadNative(container: FrameLayout?) {
    loadNative(this, container, 0)
}
