/*
 * Launches ImageSelectActivity for result with request code 100, telling it how many images the
 * activity already holds.
 */
package com.melvotor.calendar

import android.content.Intent

internal class StartImageSelect(private val activity: ScheduleEditActivity) : () -> Unit {
        override fun invoke() {
            activity.startActivityForResult(
                Intent(this.activity, ImageSelectActivity::class.java)
                    .putExtra(
                        "isSelectorqNumber", if (activity.images != null && activity.images!!.size > 0)
                            activity.images!!.size
                        else 0
                    ), 100
            )
        }
    }
