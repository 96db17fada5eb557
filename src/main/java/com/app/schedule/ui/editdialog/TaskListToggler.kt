/*
 * Toggles the edit dialog's task panel and, when child tasks exist, shows them in a RecyclerView
 * whose items can be deleted. The panel's visibility flips between GONE and VISIBLE on every call.
 * The list handling runs only when childTasks is non-empty. The adapter, its data and the click
 * listener are attached only while the RecyclerView is GONE, and the view is then made visible, so
 * later calls leave that binding in place.
 */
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
    dialog.retoreView()
    // Any state other than GONE, including INVISIBLE, is switched to GONE.
    if (dialog.view!!.findViewById<LinearLayout>(R.id.tmfiz_czzcznh_bspwdc).visibility == View.GONE) {
      dialog.view!!.findViewById<LinearLayout>(R.id.tmfiz_czzcznh_bspwdc).visibility = View.VISIBLE
    } else {
      dialog.view!!.findViewById<LinearLayout>(R.id.tmfiz_czzcznh_bspwdc).visibility = View.GONE
    }
    // A null or empty childTasks skips showSoft(0) and leaves the RecyclerView untouched.
    if (dialog.childTasks != null && dialog.childTasks!!.size > 0) {
      dialog.showSoft(0)
      if (dialog.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).visibility == View.GONE) {
        dialog.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).setAdapter(dialog.taskAdapter)
        dialog.taskAdapter.setNewInstance(dialog.childTasks)
        dialog.taskAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
          override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Only clicks on the delete child view act, and the adapter position is used directly
            // as an index into childTasks.
            if (view.id == R.id.uhnzrh_ukhty_sonwomr) {
              val list = dialog.childTasks
              if (list != null) {
                list.removeAt(position)
                // Removing the last item hides the count text and the list and swaps the icon.
                // Otherwise the count shows the new size, so 3 tasks minus one shows 2.
                if (list.size == 0) {
                  dialog.view!!.findViewById<TextView>(R.id.oimuhs_pejdkc).setVisibility(View.GONE)
                  dialog.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).setVisibility(View.GONE)
                  dialog.view!!.findViewById<ImageView>(R.id.ysxvbkw_vzpepo_cevjzac).setImageResource(R.mipmap.ylzdbe_cmujyi_jxzr)
                } else {
                  dialog.view!!.findViewById<TextView>(R.id.oimuhs_pejdkc).setText(list.size.toString())
                }
              }
              dialog.taskAdapter.notifyDataSetChanged()
            }
          }
        })
      }
      dialog.view!!.findViewById<RecyclerView>(R.id.grjopi_riwvpf).setVisibility(View.VISIBLE)
    }
  }
}
