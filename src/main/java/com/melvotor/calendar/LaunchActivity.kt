/*
 * Hosts one fragment at a time in fl_launch_content. selectTab is the single path for changing it,
 * whether from the tab buttons, the starting intent or a later intent carrying OPEN_TAB, and it
 * keeps currentTab and the buttons' selected state in step. A fragment lifecycle callback releases
 * WifiScanner whenever the WiFi tab's view is destroyed.
 */
package com.melvotor.calendar

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.schedule.ui.editdialog.ConfirmDialog
import com.app.schedule.ui.editdialog.QuitDialog
import com.app.schedule.ui.remind.ScheduleAlarmManager
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseActivity
import com.selnodor.ui.timer.TimerFragment
import com.solvivel.features.dustbin.DustbinFragment
import com.wifikit.core.WifiScanner
import com.zennora.diagnose.WifiListFragment

/**
 * The main screen: four tabs (WiFi 0, schedule 1, timer 2, dustbin 3); the extra open_tab picks
 * the tab. Back asks before leaving; the agreement is asked for until it is given.
 */
class LaunchActivity : BaseActivity() {

    private val tabIds = intArrayOf(R.id.tv_tab_wifi, R.id.tv_tab_schedule, R.id.tv_tab_timer, R.id.tv_tab_dustbin)
    /**
     * -1 before anything is shown, so the first selectTab with a valid index always builds a tab.
     */
    var currentTab = -1

    override fun setLayoutId(): Int = R.layout.activity_launch

    override fun initView(savedInstanceState: Bundle?) {
        tabIds.forEachIndexed { index, id ->
            findViewById<TextView>(id).setOnClickListener { selectTab(index) }
        }
        // A dropped WiFi tab lets go of what it handed to com.wifikit.core.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is WifiListFragment) WifiScanner.release(this@LaunchActivity)
            }
        }, false)
        // A tab number outside 0..3 is ignored, which leaves the content area empty on start.
        selectTab(intent.getIntExtra(ScheduleAlarmManager.OPEN_TAB, 0))
    }

    override fun initData() {
        if (!AgreementUtils.isAgreement()) {
            ConfirmDialog(this).apply {
                setSurekListen(object : ConfirmDialog.OnClickListen {
                    override fun onClickAgree() {
                        AgreementUtils.saveAgreement(true)
                    }

                    // Declining closes the main screen; nothing is saved, so the agreement is
                    // asked for again on the next start.
                    override fun onCancle() {
                        finish()
                    }
                })
                setCancelable(false)
            }.show()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents that carry OPEN_TAB change the tab; any other new intent leaves the current
        // tab showing.
        if (intent.hasExtra(ScheduleAlarmManager.OPEN_TAB)) {
            selectTab(intent.getIntExtra(ScheduleAlarmManager.OPEN_TAB, 0))
        }
    }

    fun selectTab(index: Int) {
        // Selecting the tab already shown does nothing, so its fragment is not rebuilt.
        if (index == currentTab || index !in tabIds.indices) return
        // Each visit builds the tab afresh: the tabs set themselves up in initView and let go in onDestroyView.
        supportFragmentManager.beginTransaction().replace(R.id.fl_launch_content, createTab(index)).commitNow()
        tabIds.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
        currentTab = index
    }

    /**
     * Index 1 is matched through TAB_ALARM; 0, like any other value, builds the WiFi list.
     */
    private fun createTab(index: Int): Fragment = when (index) {
        ScheduleAlarmManager.TAB_ALARM -> ScheduleFragment()
        2 -> TimerFragment()
        3 -> DustbinFragment()
        else -> WifiListFragment()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back never finishes directly; only the dialog's sure callback closes the screen.
        QuitDialog(this).apply {
            setOnSelectButtonListener(object : QuitDialog.OnSelectQuitListener {
                override fun sure() {
                    finish()
                }
            })
        }.show()
    }
}
