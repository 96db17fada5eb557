/*
 * Handles a tap on one image slot; only the slot holding "add" passes StartImageSelect to
 * loadInter.
 */
package com.melvotor.calendar

import com.ads.loader.loadInter

internal class ImageItemClick(private val activity: ScheduleEditActivity, private val position: Int) : () -> Unit {
        override fun invoke() {
            if (activity.images!![position] == "add") {
                loadInter(activity, StartImageSelect(activity))
            }
        }
    }
