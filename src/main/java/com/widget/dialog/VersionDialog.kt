/*
 * Shows an update offer in a centred dialog: BaseCenterDialog supplies the layout from
 * getContentViewId and has init fill and wire it. The must flag is fixed at construction and
 * drives three things: whether the dialog is cancelable, whether the cancel button shows, and
 * whether the dialog closes after the download address is opened.
 */
package com.widget.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.common.utils.ToastUtils
import com.dj.wifi.yuelian.R

/**
 * Offers a newer version: shows its number and notes; "update" opens downloadUrl. When mustUpdate
 * is "1" or "true" the dialog cannot be dismissed without updating.
 */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    mustUpdate: String
) : BaseCenterDialog(activity) {

    /**
     * Only "1" or "true" in any letter case forces the update; "0", "false", "" or anything else
     * leaves it optional.
     */
    private val must = mustUpdate == "1" || mustUpdate.equals("true", true)

    override fun init() {
        setCancelable(!must)
        findViewById<TextView>(R.id.w2_version_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.w2_version_body).text = versionBody
        findViewById<TextView>(R.id.w2_version_cancel).visibility = if (must) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.w2_version_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.w2_version_update).setOnClickListener {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort("无法打开下载地址")
            }
            // Under a forced update the dialog stays shown even after the download address opened
            // or failed to open.
            if (!must) {
                dismiss()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_version
    }
}
