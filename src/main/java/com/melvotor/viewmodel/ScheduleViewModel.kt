/*
 * Loads and changes schedule items through the camera repository and publishes the results in
 * LiveData fields. Each method first swaps the field it writes for a fresh MutableLiveData, then
 * starts a viewModelScope coroutine that fills it when the repository call returns. Because of
 * that swap, a caller must observe the field again after each call to see the new result.
 */
package com.melvotor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.camera.repository.CameraRepositor
import com.melvotor.model.ScheduleItem
import com.melvotor.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScheduleViewModel(private val cameraRepository: CameraRepositor) : BaseViewModel() {
    /**
     * These are var so each call can replace them, which drops any value left from an earlier
     * call.
     */
    var scheduleList = MutableLiveData<List<ScheduleItem>>()
    var scheduleBean = MutableLiveData<ScheduleItem>()
    var status = MutableLiveData<String>()
    var id = MutableLiveData<Long>()
    fun queryAllScheduleList(keyEvent: String? = null) = launchUI {
        scheduleList = MutableLiveData()
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so assigning value directly is allowed here.
            scheduleList.value = cameraRepository.getScheduleList()
        }
    }

    fun querySchedule(id: Int) = launchUI {
        scheduleBean = MutableLiveData()
        viewModelScope.launch {
            scheduleBean.value = cameraRepository.queryScheduleById(id)
        }
    }

    fun queryScheduleByTime(startDayTime: Long, endDayTime: Long) = launchUI {
        scheduleList = MutableLiveData()
        viewModelScope.launch {
            scheduleList.value =
                cameraRepository.queryScheduleByTime(startDayTime, endDayTime)
        }
    }


    fun insertSchedule(scheduleItem: ScheduleItem, keyEvent: String) = launchUI {
        status = MutableLiveData()
        id = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.insertSchedule(scheduleItem)
            // The caller's keyEvent is echoed into status, so one observer can tell which write
            // finished; status is set only after the repository call returns without throwing.
            status.value = keyEvent
        }
    }

    fun updateSchedule(scheduleItem: ScheduleItem, keyEvent: String) = launchUI {
        status = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.updateSchedule(scheduleItem)
            status.value = keyEvent
        }
    }

    fun deleteSchedule(scheduleItem: ScheduleItem, keyEvent: String) = launchUI {
        status = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.deleteSchedule(scheduleItem)
            status.value = keyEvent
        }
    }
}
