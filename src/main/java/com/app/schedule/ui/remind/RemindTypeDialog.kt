/*
 * Shows a centered dialog with six option views and a confirm view. Tapping an option stores a
 * number from 1 to 6 and highlights that view; confirming passes the number to a registered
 * ScheduleDelayListener and closes the dialog. viewCreated builds everything through initView,
 * which needs the inflated layout from getLayoutId to exist, because every lookup goes through
 * requireView(). The selected number lives only in delayTime, which setType writes and the confirm
 * handler reads.
 */
package com.app.schedule.ui.remind

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.androidx.utils.PlateInsideActivityUtil
import com.app.schedule.ui.editdialog.CenterDialogBase
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.ads.loader.loadNative

class RemindTypeDialog(var mcontext: Context) : CenterDialogBase() {
    /**
     * Holds the last number passed to setType. It starts at 1 without setType ever being called,
     * so confirming before any option is tapped still delivers 1 to the listener.
     */
    private var delayTime = 1


    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Wires each option view to setType with its own number, 1 for tv5Min up to 6 for tv5Hours, in
     * the same order that setType's when branches use; changing an id here needs the matching
     * change in setType. loadNative is given the current activity from PlateInsideActivityUtil,
     * the container found by R.id.mays_xtucdn, and the value 1.
     */
    private fun initView() {
        val fragmentActivity = PlateInsideActivityUtil.getInstance().currentActivity();
        val frameLayout = requireView().findViewById<FrameLayout>(R.id.mays_xtucdn)
        loadNative(fragmentActivity,frameLayout,1)
        val tv5Min = requireView().findViewById<TextView>(R.id.waawdx_kfhuv_vmdaro)
        ClickUtils.doubleClick(tv5Min,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                setType(1);
            }
        })
        val tv15Min = requireView().findViewById<TextView>(R.id.gwuk_wmslzvi_ilzmt)
        ClickUtils.doubleClick(tv15Min,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                setType(2);
            }
        })
        val tv30Min = requireView().findViewById<TextView>(R.id.rjlwaw_uvxptu_nurir)
        ClickUtils.doubleClick(tv30Min,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                setType(3);
            }
        })
        val tv1Hour = requireView().findViewById<TextView>(R.id.hpfrnic_rxpi_pbjaes)
        ClickUtils.doubleClick(tv1Hour,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                setType(4);
            }
        })
        val tv3Hours = requireView().findViewById<TextView>(R.id.zpfojg_erhgq_jtuj)
        ClickUtils.doubleClick(tv3Hours,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                setType(5);
            }
        })
        val tv5Hours = requireView().findViewById<TextView>(R.id.ceoj_fprc)
        ClickUtils.doubleClick(tv5Hours,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                setType(6);
            }
        })
        val tvConfirm = requireView().findViewById<TextView>(R.id.amcir_aaxqa)
        ClickUtils.doubleClick(tvConfirm,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // With no listener set, nothing happens, not even dismissal. With one set, the
                // listener receives delayTime first and the dialog is dismissed after.
                mScheduleDelayListener?.let {
                    it.scheduleDelay(delayTime);
                    this@RemindTypeDialog.dismiss();
                }
            }
        })

    }

    /**
     * Gives all six option views the same background first, then the other background to the view
     * matching type, so exactly one view is marked for types 1 to 6. A type outside that range
     * leaves none marked but is still stored in delayTime. Example: setType(3) resets all six,
     * stores 3, and marks the view with id rjlwaw_uvxptu_nurir.
     */
    private fun setType(type: Int) {
        requireView().findViewById<TextView>(R.id.waawdx_kfhuv_vmdaro).setBackgroundResource(R.drawable.yvxwwe_cmpsvoo_kzqdy)
        requireView().findViewById<TextView>(R.id.gwuk_wmslzvi_ilzmt).setBackgroundResource(R.drawable.yvxwwe_cmpsvoo_kzqdy)
        requireView().findViewById<TextView>(R.id.rjlwaw_uvxptu_nurir).setBackgroundResource(R.drawable.yvxwwe_cmpsvoo_kzqdy)
        requireView().findViewById<TextView>(R.id.hpfrnic_rxpi_pbjaes).setBackgroundResource(R.drawable.yvxwwe_cmpsvoo_kzqdy)
        requireView().findViewById<TextView>(R.id.zpfojg_erhgq_jtuj).setBackgroundResource(R.drawable.yvxwwe_cmpsvoo_kzqdy)
        requireView().findViewById<TextView>(R.id.ceoj_fprc).setBackgroundResource(R.drawable.yvxwwe_cmpsvoo_kzqdy)
        delayTime = type;
        when (type) {
            1 -> requireView().findViewById<TextView>(R.id.waawdx_kfhuv_vmdaro).setBackgroundResource(R.drawable.npbdkdh_ejyux_yubs)
            2 -> requireView().findViewById<TextView>(R.id.gwuk_wmslzvi_ilzmt).setBackgroundResource(R.drawable.npbdkdh_ejyux_yubs)
            3 -> requireView().findViewById<TextView>(R.id.rjlwaw_uvxptu_nurir).setBackgroundResource(R.drawable.npbdkdh_ejyux_yubs)
            4 -> requireView().findViewById<TextView>(R.id.hpfrnic_rxpi_pbjaes).setBackgroundResource(R.drawable.npbdkdh_ejyux_yubs)
            5 -> requireView().findViewById<TextView>(R.id.zpfojg_erhgq_jtuj).setBackgroundResource(R.drawable.npbdkdh_ejyux_yubs)
            6 -> requireView().findViewById<TextView>(R.id.ceoj_fprc).setBackgroundResource(R.drawable.npbdkdh_ejyux_yubs)
        }
    }

    interface ScheduleDelayListener {
        fun scheduleDelay(delayTime: Int)
    }

    /**
     * Set only through setScheduleDelayListener; a later call replaces the earlier listener.
     */
    private var mScheduleDelayListener: ScheduleDelayListener?=null

    fun setScheduleDelayListener(listener:ScheduleDelayListener) {
        mScheduleDelayListener=listener;
    }

    override fun getLayoutId(): Int {
        return R.layout.dosvdnz_mpzt
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
