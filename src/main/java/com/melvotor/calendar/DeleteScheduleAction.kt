/*
 * Deletes the current schedule through the view model, then sets result 101 and finishes once the
 * status reports the same tag; a null schedule does nothing.
 */
package com.melvotor.calendar

internal class DeleteScheduleAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        activity.schedule?.let {
            activity.mViewModel.deleteSchedule(it, "delete_schedule")
            activity.mViewModel.status.observe(activity) { e ->
                if (e == "delete_schedule") {
                    activity.setResult(101)
                    activity.finish()
                }
            }
        }
    }
}
