/*
 * Tests the launch activity's agreement dialog, its bottom tabs, the alarm intent and the exit
 * prompt with Robolectric. Every activity built through launch is kept in a list so tear-down can
 * destroy it before stopping Koin. The tab checks rely on exactly one visible fragment at a time.
 * Dialogs are reached through the latest dialog Robolectric recorded, so each test sets up its
 * state so that the dialog it expects is the one on top.
 */
package com.melvotor.calendar

import android.content.Intent
import android.os.Looper
import android.view.View
import com.app.schedule.ui.remind.ScheduleAlarmManager
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.selnodor.ui.timer.TimerFragment
import com.solvivel.features.dustbin.DustbinFragment
import com.zennora.diagnose.WifiListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    private val controllers = mutableListOf<ActivityController<LaunchActivity>>()

    private fun launch(intent: Intent? = null) =
        Robolectric.buildActivity(LaunchActivity::class.java, intent).also { controllers += it }.setup().get()

    @After
    fun tearDown() {
        controllers.forEach { it.destroy() }
        stopKoin()
    }

    /**
     * single throws if no fragment or more than one is visible, so every use also asserts that a
     * tab switch hid the previous tab.
     */
    private fun visibleTab(activity: LaunchActivity) =
        activity.supportFragmentManager.fragments.single { it.isVisible }::class

    @Test
    fun agreementThenEveryTabOpens() {
        val activity = launch()
        assertFalse(AgreementUtils.isAgreement())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mxnyyk_vhpw).performClick()
        assertTrue(AgreementUtils.isAgreement())
        assertEquals(WifiListFragment::class, visibleTab(activity))
        val tabs = listOf(
            R.id.tv_tab_schedule to ScheduleFragment::class,
            R.id.tv_tab_timer to TimerFragment::class,
            R.id.tv_tab_dustbin to DustbinFragment::class,
            R.id.tv_tab_wifi to WifiListFragment::class
        )
        // The wifi tab comes last, so the loop also proves a return to the starting tab.
        for ((tab, fragment) in tabs) {
            activity.findViewById<View>(tab).performClick()
            // Runs pending main-thread work so that a posted fragment transaction has taken effect
            // before visibility is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(fragment, visibleTab(activity))
        }
    }

    @Test
    fun refusingTheAgreementLeaves() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mknnox_zaqgn_zjnrwh).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(AgreementUtils.isAgreement())
    }

    @Test
    fun alarmShowIntentOpensScheduleTab() {
        // The alarm manager returns a pending intent, and its shadow yields the wrapped intent
        // that the launch activity is started with.
        val intent = shadowOf(ScheduleAlarmManager.getOpenAlarmTabIntent()).savedIntent
        val activity = launch(intent)
        assertEquals(ScheduleFragment::class, visibleTab(activity))
    }

    @Test
    fun backAsksBeforeLeaving() {
        // With the agreement already saved, no agreement dialog opens, so the latest dialog is the
        // exit prompt.
        AgreementUtils.saveAgreement(true)
        val activity = launch()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(activity.isFinishing)
    }
}
