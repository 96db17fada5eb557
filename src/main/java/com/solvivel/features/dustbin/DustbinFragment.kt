/*
 * Shows a counter of items dropped into a bin, kept in SpUtils under "dustbinCount", plus a list
 * taken from DustbinStore. The add button opens HistoryInputDialog through loadInter, and on
 * confirm the counter rises by one inside loadFull's callback, capped at 1000. The clear button
 * reaches ExitConfirmDialog through loadInter, and on confirm it zeroes the counter, empties
 * DustbinStore and opens SingleButtonDialog inside a second loadInter callback. Both paths finish
 * with setData. That method reloads the adapter from DustbinStore and sets which views are visible
 * from the stored counter, so the counter and the store are separate state that must be reset
 * together.
 */
package com.solvivel.features.dustbin

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dj.wifi.yuelian.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.ads.loader.loadFull
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseFragment

/**
 * 垃圾桶界面
 */
class DustbinFragment : BaseFragment() {

    /**
     * Created in initView before the first setData call; getDustbinList uses a safe call, so a
     * null adapter is simply skipped.
     */
    private var dustbinAdapter: DustbinAdapter? = null


    /**
     * Wires the list and both buttons, then calls setData once so the screen matches the counter
     * stored by earlier sessions.
     */
    override fun initView() {
        StatusBarHelper.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.xiayusw_ojtlo_vuul)
        )
        StatusBarHelper.darkMode(requireActivity(), false)

        // Flexbox layout lets the list items wrap into rows instead of a single column.
        requireView().findViewById<RecyclerView>(R.id.fmcx_xccclg).layoutManager =
            FlexboxLayoutManager(requireActivity())
        // The adapter must be assigned before setData, because setData fills it through
        // getDustbinList.
        dustbinAdapter = DustbinAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.fmcx_xccclg).adapter = dustbinAdapter
        setData()

        //点击增加垃圾
        ClickUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.lckc_ccjfddz),
            object : ClickUtils.OnEvent {
                // Nothing changes until loadInter runs its block, and then again until the
                // dialog's sure() and loadFull's block run, so a cancelled dialog leaves the
                // counter untouched.
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        HistoryInputDialog(requireActivity()).apply {
                            setOnSure(object : HistoryInputDialog.OnClickListener {
                                override fun sure() {
                                    loadFull(requireActivity()) {
                                        // The cap is checked before incrementing. A stored 999
                                        // becomes 1000, and at 1000 the toast shows and the value
                                        // stays.
                                        if (SpUtils.getInt("dustbinCount", 0) < 1000) {
                                            SpUtils.setInt(
                                                "dustbinCount",
                                                SpUtils.getInt("dustbinCount", 0) + 1
                                            )
                                            // This path changes only the counter. The list part of
                                            // setData still comes from DustbinStore.
                                            setData()
                                        } else {
                                            ToastUtils.showShort("最多支持丢入1000个纸团")
                                        }
                                    }
                                }
                            })
                            // show() sits inside apply, after setOnSure, so the listener is
                            // attached before the dialog appears.
                            show()
                        }
                    }
                }
            })

        //点击清空垃圾桶
        ClickUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.majsh_noclidd_hqknmut),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        // With an empty counter the confirm dialog is never shown, so clearing an
                        // empty bin does nothing visible.
                        if (SpUtils.getInt("dustbinCount", 0) > 0) {
                            ExitConfirmDialog(requireActivity()).apply {
                                setOnSelectButtonListener(object :
                                    ExitConfirmDialog.OnSelectQuitListener {
                                    override fun sure() {
                                        loadInter(requireActivity()) {
                                            // Counter and store are reset together. Resetting only
                                            // one would leave setData showing images with an empty
                                            // list, or a list under the empty-state view.
                                            SpUtils.setInt("dustbinCount", 0)
                                            DustbinStore.clearDustbin()
                                            setData()
                                            // SingleButtonDialog opens only after setData, so the
                                            // screen is already in its empty state behind it.
                                            SingleButtonDialog(requireActivity()).show()
                                        }
                                    }
                                })
                                show()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Passes the FrameLayout to loadNative, which receives it as a container; this fragment does
     * nothing else with that view.
     */
    override fun initData() {
        loadNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.exwz_wwda_akowlk))
    }

    /**
     * Layout that must contain every view id looked up in initView and setData.
     */
    override fun setLayoutResId(): Int {
        return R.layout.msnq_qxkodn
    }


    /**
     * Reads the counter up to three times rather than caching it. Each read comes from SpUtils, so
     * the value set by the caller just before is what drives the views.
     */
    fun setData() {
        getDustbinList()
        // Counts of zero or below take the else branch, which shows the empty-state text and hides
        // the list and all nine images.
        if (SpUtils.getInt("dustbinCount", 0) > 0) {
            requireView().findViewById<TextView>(R.id.rneymi_vseia_qlen).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.gbdhe_viwmduo).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.fmcx_xccclg).visibility =
                View.VISIBLE


            // Shows the first N of nine images for a count N from 1 to 9; e.g. a count of 3 shows
            // the first three. Any count above 9, up to the 1000 cap, falls to else and shows all
            // nine.
            when (SpUtils.getInt("dustbinCount", 0)) {
                // The branches only ever set images visible and never hide any. That is enough
                // because the counter only grows by one or drops to 0, and the drop to 0 goes
                // through the branch that hides all nine.
                1 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                }

                2 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                }

                3 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                }

                4 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility =
                        View.VISIBLE
                }

                5 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iamdw_trpzc_dqnv).visibility =
                        View.VISIBLE
                }

                6 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iamdw_trpzc_dqnv).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jbdlipe_wviy).visibility =
                        View.VISIBLE
                }

                7 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iamdw_trpzc_dqnv).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jbdlipe_wviy).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.mrav_jozu).visibility =
                        View.VISIBLE
                }

                8 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iamdw_trpzc_dqnv).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jbdlipe_wviy).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.mrav_jozu).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jedq_tfegx_tiizhm).visibility =
                        View.VISIBLE
                }

                9 -> {
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iamdw_trpzc_dqnv).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jbdlipe_wviy).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.mrav_jozu).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jedq_tfegx_tiizhm).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.qifbqk_dzpi_hlltytn).visibility =
                        View.VISIBLE
                }

                else -> {
                    // Same nine images as case 9, so counts from 10 up look identical on screen.
                    requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iamdw_trpzc_dqnv).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jbdlipe_wviy).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.mrav_jozu).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.jedq_tfegx_tiizhm).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.qifbqk_dzpi_hlltytn).visibility =
                        View.VISIBLE
                }
            }
        } else {
            // Reverses every visibility set in the positive branch, so a cleared bin never keeps
            // an image from an earlier, higher count.
            requireView().findViewById<TextView>(R.id.rneymi_vseia_qlen).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.gbdhe_viwmduo).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.fmcx_xccclg).visibility =
                View.GONE

            requireView().findViewById<ImageView>(R.id.lpjts_dnanx).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.xeemie_swac_okkwqwb).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.gtwzpi_rdrix_ofxr).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.bcsqnzr_xlzknj_bjaoq).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iamdw_trpzc_dqnv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.jbdlipe_wviy).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.mrav_jozu).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.jedq_tfegx_tiizhm).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.qifbqk_dzpi_hlltytn).visibility = View.GONE
        }

    }

    /**
     * Replaces the adapter's whole dataset with a fresh read of DustbinStore on every refresh,
     * instead of adding or removing single items.
     */
    private fun getDustbinList() {
        dustbinAdapter?.setNewInstance(DustbinStore.getDustbinList())
    }


}
