/*
 * Handles child clicks in the image grid: only a click on one specific child view id starts a
 * permission check, which receives PickImageLambda for that position as its callback.
 */
package com.app.schedule.ui.editdialog

import android.view.View
import com.toolkit.ext.checkPermisssion
import com.toolkit.ext.permissionExternal
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dj.wifi.yuelian.R

class ImageItemChildClickListener(private val dialog: ScheduleEditDialog) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.gzjgk_fhztoyn_vsudjl) {
            checkPermisssion(dialog.requireActivity(), permissionExternal, 2,
                PickImageLambda(dialog, position))
        }
    }
}
