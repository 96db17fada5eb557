/*
 * Binds each WifiItem to a jz_item_wifi_list row, showing its SSID and styling the row by whether
 * it is the connected network. Tapping a row first runs loadInter and then opens
 * ConnectWifiActivity with that item and the fragment given to the constructor.
 */
package com.dj.wifi.yuelian.ui.splash

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.ads.loader.loadInter
import com.wifikit.core.WifiItem
import com.zennora.diagnose.ConnectWifiActivity
import com.zennora.diagnose.WifiListFragment

class JZWifiAdapter(
    private val activity: Activity, private val wifiFragment: WifiListFragment
) : BaseQuickAdapter<WifiItem, BaseViewHolder>(
    R.layout.jz_item_wifi_list
) {

    lateinit var itemclick: OnItemClick

    init {
        // Registering this view lets the adapter's child-click listener receive taps on the
        // not-connected label.
        addChildClickViewIds(R.id.tv_wifi_no_connect)
    }


    override fun convert(holder: BaseViewHolder, item: WifiItem) {
        holder.setText(R.id.tv_item_wifi_name, item.ssid)
        // The listener is set again on every bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener {
            // Show an interstitial first, then open the connect screen
            loadInter(activity) {
                ConnectWifiActivity.actionStart(activity, item, wifiFragment)
            }
        }
        // Both branches set all four views because holders are reused; skipping one would keep the
        // previous row's icon, color or label.
        if (item.isConnected) {
            holder.setImageResource(R.id.iv_item_wifi_level, R.mipmap.im_wf_connect)
            holder.setTextColor(R.id.tv_item_wifi_name, context.getColor(R.color.sdymftq_scoh_kmlm))
            holder.setVisible(R.id.tv_wifi_connect, true)
            holder.setGone(R.id.tv_wifi_no_connect, true)
        } else {
            holder.setImageResource(R.id.iv_item_wifi_level, R.mipmap.icon_wifi_uncontect)
            holder.setTextColor(R.id.tv_item_wifi_name, context.getColor(R.color.w1_text_dark))
            holder.setGone(R.id.tv_wifi_connect, true)
            holder.setVisible(R.id.tv_wifi_no_connect, true)
        }

    }


    interface OnItemClick {
        fun onClick()
    }

}
