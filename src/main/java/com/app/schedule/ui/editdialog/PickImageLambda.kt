/*
 * Starts ImageSelectActivity for a grid position, sending the number of entries in dialog.images
 * under "isSelectorqNumber" and request code 100 so the result returns to the dialog.
 */
package com.app.schedule.ui.editdialog

import android.content.Intent
import com.melvotor.calendar.ImageSelectActivity

internal class PickImageLambda(private val dialog: ScheduleEditDialog, private val position: Int) : () -> Unit {
    override fun invoke() {
        // only the "add" placeholder cell opens the image picker
        if (dialog.images!![position] == "add") {
            val intent = Intent(dialog.mContext, ImageSelectActivity::class.java)
            // The count includes the "add" entry, so images of ["a", "add"] sends 2.
            val imagesSize: Int = if (dialog.images != null && dialog.images!!.size > 0) {
                dialog.images!!.size
            } else 0
            dialog.startActivityForResult(intent.putExtra("isSelectorqNumber", imagesSize), 100)
        }
    }
}
