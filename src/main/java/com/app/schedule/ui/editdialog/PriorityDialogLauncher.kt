/*
 * Opens a PriorityDialog for the edit dialog and wires its two listeners. On dismiss it calls
 * showSoft(1), the counterpart of the showSoft(0) made before opening. On selection it writes the
 * level and its text into scheduleBean and swaps the priority icon.
 */
package com.app.schedule.ui.editdialog

import android.widget.ImageView
import com.ads.loader.loadFull
import com.dj.wifi.yuelian.R

internal class PriorityDialogLauncher(
  private val dialog: ScheduleEditDialog
) : () -> Unit {
  override fun invoke() {
    dialog.retoreView()
    dialog.showSoft(0)
    // The PriorityDialog is created on first use and reused after that, but its listeners are set
    // again on every open.
    if (dialog.selectorPriorityDialog == null) {
      dialog.selectorPriorityDialog = PriorityDialog(dialog.mContext)
    }
    val priorityDialog = dialog.selectorPriorityDialog!!
    priorityDialog.setDismissListener(object : PriorityDialog.DismissListener {
      override fun onDismiss() {
        dialog.showSoft(1)
      }
    })
    priorityDialog.setSelectorPriorityListener(object : PriorityDialog.SelectorPriorityListener {
      override fun getPriority(priorityContent: String, priorityType: Int) {
        val activity = dialog.requireActivity()
        // The bean update and icon change live in the callback given to loadFull, so they happen
        // only when loadFull calls it back.
        loadFull(activity) {
          dialog.scheduleBean!!.priorityleve = priorityType
          dialog.scheduleBean!!.priorityContent = priorityContent
          // Icon shown for the chosen priority level
          when (priorityType) {
            0 -> dialog.view!!.findViewById<ImageView>(R.id.sxiwsk_mttpt)
              .setImageResource(R.mipmap.gtcc_ztvzok_ziijgx)
            1 -> dialog.view!!.findViewById<ImageView>(R.id.sxiwsk_mttpt)
              .setImageResource(R.mipmap.qcxeyb_ftiyfv)
            2 -> dialog.view!!.findViewById<ImageView>(R.id.sxiwsk_mttpt)
              .setImageResource(R.mipmap.ugsgny_ihwo)
            3 -> dialog.view!!.findViewById<ImageView>(R.id.sxiwsk_mttpt)
              .setImageResource(R.mipmap.bognh_zlfzuf_tbjqfny)
          }
        }
      }
    })
    priorityDialog.showDialog(dialog.childFragmentManager)
    // updateLeve is called after showDialog with the bean's current level; scheduleBean must be
    // non-null here and in the callback, or !! throws.
    priorityDialog.updateLeve(dialog.scheduleBean!!.priorityleve)
  }
}
