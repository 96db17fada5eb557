/*
 * Shows a centered quit confirmation at 0.8 width scale that loads a native ad into its ad frame
 * during init(). Confirming calls the registered listener's sure() and then dismisses, while
 * cancelling only dismisses.
 */
package com.app.schedule.ui.editdialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.widget.dialog.BaseCenterDialog
import com.ads.loader.loadNative

class QuitDialog(context: Context) : BaseCenterDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_quit


    var tcontext: Context?

    init {
        tcontext = context
    }

    override fun init() {
        // The stored context must be an Activity, because the cast throws otherwise.
        loadNative(tcontext as Activity, findViewById<FrameLayout>(R.id.fl_quit_ad), 1)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // With no listener set, confirm just dismisses.
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }




    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }


    var listener: OnSelectQuitListener? = null

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }


    interface OnSelectQuitListener {
        fun sure()

    }

}
