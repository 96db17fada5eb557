/*
 * Launches LaunchActivity under Robolectric with native graphics on a fixed phone-sized screen,
 * for a person to look at rather than to assert anything. start shows and accepts the agreement
 * dialog when one appears, then clicks each bottom tab in turn. For each screen, show idles the
 * main looper, prints every visible non-blank text and writes a PNG under target/screens, with
 * names numbered so the files sort in tab order.
 */
package com.dj.wifi.yuelian

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvotor.calendar.LaunchActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start for a person to see: `mvn -q test -Dtest=AppStart` launches LaunchActivity
 * under Robolectric, accepts the agreement, opens each tab, prints its visible texts and saves a
 * picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {

    @After
    fun tearDown() {
        // Stops the global Koin context after the run.
        stopKoin()
    }

    private fun texts(view: View, out: MutableList<String>) {
        // A hidden view hides its whole subtree, so the walk stops there. Texts are gathered
        // depth-first in child order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(name: String, root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val out = mutableListOf<String>()
        texts(root, out)
        println("== $name: " + out.joinToString(" | "))
        // A width or height of zero is raised to 1, because a bitmap needs a positive size.
        // Drawing real pixels depends on the NATIVE graphics mode set on the class.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: ${file.absolutePath}")
    }

    @Test
    fun start() {
        // visible() attaches the window, so views are measured and isShown can be true for them.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().visible().get()
        ShadowDialog.getLatestDialog()?.let { dialog ->
            show("0-agreement", dialog.window!!.decorView)
            // Clicks R.id.mxnyyk_vhpw in the dialog before the tabs are opened.
            dialog.findViewById<View>(R.id.mxnyyk_vhpw).performClick()
        }
        val tabs = listOf(R.id.tv_tab_wifi to "1-wifi", R.id.tv_tab_schedule to "2-schedule", R.id.tv_tab_timer to "3-timer", R.id.tv_tab_dustbin to "4-dustbin")
        for ((tab, name) in tabs) {
            activity.findViewById<View>(tab).performClick()
            show(name, activity.window.decorView)
        }
    }
}
