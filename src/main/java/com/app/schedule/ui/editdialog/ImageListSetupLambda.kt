/*
 * Prepares the edit dialog's image list: after retoreView and showSoft(0), it makes the
 * RecyclerView visible. On the first call only, it builds a PhotoGridAdapter over dialog.images
 * and attaches ImageItemChildClickListener to it.
 */
package com.app.schedule.ui.editdialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvotor.calendar.ui.adapter.PhotoGridAdapter
import com.dj.wifi.yuelian.R

internal class ImageListSetupLambda(private val dialog: ScheduleEditDialog) : () -> Unit {
    override fun invoke() {
        dialog.retoreView()
        dialog.showSoft(0)
        if (dialog.requireView().findViewById<RecyclerView>(R.id.akcrcso_hhdu_vlqq).visibility == View.GONE) {
            dialog.requireView().findViewById<RecyclerView>(R.id.akcrcso_hhdu_vlqq).visibility = View.VISIBLE
        }
        // Later calls reuse the adapter stored on the dialog, so the list and the listener are set
        // only once.
        if (dialog.uploadaImageAdapter == null) {
            dialog.uploadaImageAdapter = PhotoGridAdapter(dialog.mContext)
            dialog.requireView().findViewById<RecyclerView>(R.id.akcrcso_hhdu_vlqq).adapter = dialog.uploadaImageAdapter
            dialog.uploadaImageAdapter!!.setNewInstance(dialog.images)
            dialog.uploadaImageAdapter!!.setOnItemChildClickListener(ImageItemChildClickListener(dialog))
        }
    }
}
