/*
 * Lets the user pick a duration from a fixed grid, edit two text fields, toggle two checkboxes and
 * choose a style, then turns those choices into TimerState events posted on EventBus. The fragment
 * registers with EventBus in initView and unregisters in onDestroyView. It reads and writes shared
 * timer state held in TimerManager. The start, style and text actions run inside a loadInter or
 * loadFull callback, so each of them happens only when that callback is invoked. The style is kept
 * as an int in selectStyle and shown as a label: getStyleInt and getStyleStr convert between the
 * two, and StyleSelectActivity returns a new value through onActivityResult.
 */
package com.selnodor.ui.timer

import android.content.Intent
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.ads.loader.loadFull
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class TimerFragment : BaseFragment() {

    /**
     * Duration taken from the tapped grid item. It starts at 5 to match the item created checked
     * in initView, and is copied into TimerManager.timerSeconds when the start view is tapped.
     */
    var selectTime: Int? = 5
    private var timeItemAdapter: TimeItemAdapter? = null
    private var itemList: java.util.ArrayList<TimeItem>? = null
    /**
     * Style code, 1 to 4 for the known labels. It becomes null if the style result arrives with no
     * Intent, and the label is then blank.
     */
    private var selectStyle: Int? = 1

    override fun setLayoutResId(): Int = R.layout.yhojmbh_vgljcl_qmwaf

    override fun initView() {
        // Set on every view creation, so onResume loads the native view into its container once
        // per created view and then clears the flag.
        SpUtils.set("isFirst4", true)
        StatusBarHelper.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.wnnv_ibvvqmp_narp))
        // Paired with the unregister in onDestroyView, so each created view registers once;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)
        // A finished countdown from an earlier run is cleared here, so the screen opens with state
        // Idle and zero seconds, and the flag is reset for the next run.
        if (TimerManager.timerEnd) {
            TimerManager.timerState = TimerState.Idle
            TimerManager.timerSeconds = 0
            TimerManager.timerEnd = false
        }

        requireView().findViewById<LinearLayout>(R.id.pryar_kmplvh_idpmbx).apply {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {  }
                }
            })
        }
        requireView().findViewById<RelativeLayout>(R.id.yqwgene_edtnfy_iduxlmj).apply {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        val intent = Intent(requireContext(), StyleSelectActivity::class.java)
                        // The current label is mapped back to its code, so the chooser opens on
                        // the present style; for example, the third label sends 3 and the fallback
                        // label sends 0.
                        intent.putExtra("style", getStyleInt(requireView().findViewById<TextView>(R.id.yvqabp_tjbvdey_cbaqsy).text.toString()))
                        this@TimerFragment.startActivityForResult(intent, 101)
                    }
                }
            })
        }
        requireView().findViewById<TextView>(R.id.hkgfdey_uswzasi_bfezlhw).apply {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        // The entered text replaces the text of this view, which toPlayOrPause
                        // later reads as the first string of each posted state.
                        InputDialog(requireActivity(), 0).let {
                            it.setSureListener(object : InputDialog.Linstener {
                                override fun onSure(content: String) {
                                    requireActivity().loadInter {
                                        requireView().findViewById<TextView>(R.id.hkgfdey_uswzasi_bfezlhw).text = content
                                    }
                                }

                            })
                            it.show()
                        }
                    }
                }
            })
        }
        requireView().findViewById<TextView>(R.id.lmcot_isfwr).apply {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        // Same flow as above with dialog argument 1; the result becomes the second
                        // string passed in posted states.
                        InputDialog(requireActivity(), 1).let {
                            it.setSureListener(object : InputDialog.Linstener {
                                override fun onSure(content: String) {
                                    requireActivity().loadInter {
                                        requireView().findViewById<TextView>(R.id.lmcot_isfwr).text = content
                                    }
                                }

                            })
                            it.show()
                        }
                    }
                }
            })
        }
        requireView().findViewById<TextView>(R.id.vhgf_qrid).apply {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadFull {
                        // Posts Idle and hides the countdown notification, then stores the
                        // selected duration; with the default selection, timerSeconds becomes 5.
                        stopTimer()
                        TimerManager.timerSeconds = selectTime!!
                        toPlayOrPause()
                    }
                }
            })
        }
        // These listeners only invoke loadInter. The checkbox values are read when a state is
        // posted, not here.
        requireView().findViewById<CheckBox>(R.id.nforz_qtmuhyk).onCheckedChange { buttonView, isChecked ->
            requireActivity().loadInter {
            }
        }
        requireView().findViewById<CheckBox>(R.id.trth_txqhkdt_rguvpnx).onCheckedChange { buttonView, isChecked ->
            requireActivity().loadInter {
            }
        }

        itemList = arrayListOf<TimeItem>(TimeItem(5, true),
            TimeItem(10, false),
            TimeItem(20, false),
            TimeItem(30, false),
            TimeItem(40, false))
        // Two columns over five items give three rows. Vertical scrolling is turned off, so the
        // grid keeps its laid-out size within the page.
        val grid = object : GridLayoutManager(requireActivity(), 2,RecyclerView.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        requireView().findViewById<RecyclerView>(R.id.ylliwn_inrojk).layoutManager = grid
        timeItemAdapter=TimeItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.ylliwn_inrojk).adapter = timeItemAdapter
        timeItemAdapter?.setNewInstance(itemList)

        // The loadInter callback is empty, and the selection below runs outside it, so the
        // selection takes effect at once.
        timeItemAdapter?.setOnItemClickListener { adapter, view, position ->
            requireActivity().loadInter {
            }
            // All items are cleared before the tapped one is toggled, so the toggle always leaves
            // only the tapped item checked; tapping the item with 20 checks it and sets selectTime
            // to 20.
            itemList!!.forEach {
                it.isCheck=false
            }
            itemList!![position].isCheck=!itemList!![position].isCheck
            timeItemAdapter?.notifyDataSetChanged()
            selectTime = itemList!![position].time
        }

        // Shows the label for the initial style, 1.
        requireView().findViewById<TextView>(R.id.yvqabp_tjbvdey_cbaqsy).text = if(selectStyle==null) "" else getStyleStr(selectStyle!!)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the chooser's request code 101 with result code 103 is handled; any other result
        // leaves the style unchanged. A missing extra gives 0, which getStyleStr shows as the
        // fallback label.
        if(requestCode == 101 && resultCode == 103){
            selectStyle = data?.getIntExtra("selectStyle", 0)
            requireView().findViewById<TextView>(R.id.yvqabp_tjbvdey_cbaqsy).apply {
                text = if(selectStyle==null) "" else getStyleStr(selectStyle!!)
            }
        }
    }

    /**
     * Reverse of getStyleStr for the four known labels. Any other text, including the fallback
     * label, maps to 0.
     */
    fun getStyleInt(label: String): Int {
        when (label) {
            "极光之旅" -> return 1
            "纵享丝滑" -> return 2
            "翩翩起舞" -> return 3
            "清澈明亮" -> return 4
        }
        return 0
    }

    private fun stopTimer() {
        EventBus.getDefault().post(TimerState.Idle)
        TimerManager.hideNotification(TimerManager.COUNTDOWN_ID)
    }

    /**
     * Picks the event from TimerManager.timerState: Idle and Finished start from timerSeconds,
     * Paused resumes from its stored tick, and Running posts Pause with its current tick. Each
     * event carries the two edited texts, the two checkbox states and the style.
     */
    private fun toPlayOrPause() {
        val timerState = TimerManager.timerState
        when (timerState) {
            is TimerState.Idle -> {
                EventBus.getDefault().post(TimerState.Start(TimerManager.timerSeconds,requireView().findViewById<TextView>(R.id.hkgfdey_uswzasi_bfezlhw).text.toString(),requireView().findViewById<TextView>(R.id.lmcot_isfwr).text.toString(),requireView().findViewById<CheckBox>(R.id.trth_txqhkdt_rguvpnx).isChecked,requireView().findViewById<CheckBox>(R.id.nforz_qtmuhyk).isChecked,selectStyle!!))
            }
            is TimerState.Paused -> {
                EventBus.getDefault().post(TimerState.Start(timerState.tick,requireView().findViewById<TextView>(R.id.hkgfdey_uswzasi_bfezlhw).text.toString(),requireView().findViewById<TextView>(R.id.lmcot_isfwr).text.toString(),requireView().findViewById<CheckBox>(R.id.trth_txqhkdt_rguvpnx).isChecked,requireView().findViewById<CheckBox>(R.id.nforz_qtmuhyk).isChecked,selectStyle!!))
            }
            is TimerState.Running -> {
                EventBus.getDefault().post(TimerState.Pause(timerState.tick,requireView().findViewById<TextView>(R.id.hkgfdey_uswzasi_bfezlhw).text.toString(),requireView().findViewById<TextView>(R.id.lmcot_isfwr).text.toString(),requireView().findViewById<CheckBox>(R.id.trth_txqhkdt_rguvpnx).isChecked,requireView().findViewById<CheckBox>(R.id.nforz_qtmuhyk).isChecked,selectStyle!!))
            }
            is TimerState.Finished ->{
                EventBus.getDefault().post(TimerState.Start(TimerManager.timerSeconds,requireView().findViewById<TextView>(R.id.hkgfdey_uswzasi_bfezlhw).text.toString(),requireView().findViewById<TextView>(R.id.lmcot_isfwr).text.toString(),requireView().findViewById<CheckBox>(R.id.trth_txqhkdt_rguvpnx).isChecked,requireView().findViewById<CheckBox>(R.id.nforz_qtmuhyk).isChecked,selectStyle!!))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(SpUtils.getBoolean("isFirst4")){
            SpUtils.set("isFirst4", false)
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.pwetlr_quxch))
        }
    }

    override fun initData() {
    }

    /**
     * Empty handlers that subscribe to Idle and Running without acting on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Running) {
    }

    /**
     * Turns a Finish event into a Finished event, the state that toPlayOrPause treats like Idle
     * and restarts from timerSeconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finish) {
        EventBus.getDefault().post(TimerState.Finished)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Maps codes 1 to 4 to their labels. Every other value, including 0, gives the fallback label.
     */
    fun getStyleStr(i: Int): String{
        when(i){
            1->{
                return "极光之旅"
            }
            2->{
                return "纵享丝滑"
            }
            3->{
                return "翩翩起舞"
            }
            4->{
                return "清澈明亮"
            }
            else->{
                return "来电样式"
            }
        }
    }


}
