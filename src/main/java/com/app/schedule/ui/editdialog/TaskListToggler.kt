package com.app.schedule.ui.editdialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dj.wifi.yuelian.R

internal class TaskListToggler(
  private val dialog: ScheduleEditDialog
) : () -> Unit {
  override fun invoke() {
    val editDialog = dialog
    editDialog.retoreView()
    // 8 is View.GONE and 0 is View.VISIBLE; any state other than GONE, including INVISIBLE, is
    // switched to GONE.
    if (editDialog.view!!.findViewById<LinearLayout>(R.id.tmfiz_czzcznh_bspwdc).visibility == 8) {
      editDialog.view!!.findViewById<LinearLayout>(R.id.tmfiz_czzcznh_bspwdc).visibility = 0
    } else {
      editDialog.view!!.findViewById<LinearLayout>(R.id.tmfiz_czzcznh_bspwdc).visibility = 8
    }
    // A null or empty child list only toggles the panel above; nothing else changes.
    if (editDialog.childTasks != null && editDialog.childTasks!!.size > 0) {
      val childTasks = editDialog
      childTasks.showSoft(0)
      // The adapter and click listener are bound only while the list is hidden, not on every call.
      if (childTasks.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).visibility == 8) {
        childTasks.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).setAdapter(childTasks.picker)
        childTasks.picker.setNewInstance(childTasks.childTasks)
        childTasks.picker.setOnItemChildClickListener(object : OnItemChildClickListener {
          override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (view.id == R.id.uhnzrh_ukhty_sonwomr) {
              val list = childTasks.childTasks
              if (list != null) {
                list.removeAt(position)
                // Removing the last child hides the count and list and swaps the icon; otherwise
                // the count shows the new size.
                if (list.size == 0) {
                  childTasks.view!!.findViewById<TextView>(R.id.oimuhs_pejdkc).setVisibility(8)
                  childTasks.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).setVisibility(8)
                  childTasks.view!!.findViewById<ImageView>(R.id.ysxvbkw_vzpepo_cevjzac).setImageResource(R.mipmap.ylzdbe_cmujyi_jxzr)
                } else {
                  childTasks.view!!.findViewById<TextView>(R.id.oimuhs_pejdkc).setText(list.size.toString())
                }
              }
              childTasks.picker.notifyDataSetChanged()
            }
          }
        })
      }
      // The list is made visible on every call, whether or not it was just bound.
      childTasks.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).setVisibility(0)
    }
  }
}
