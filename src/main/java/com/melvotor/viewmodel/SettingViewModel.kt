package com.melvotor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.camera.repository.UpdateRepository
import com.domain.model.result.Result
import com.melvotor.viewmodel.base.BaseViewModel
import com.model.bean.VersionRequest
import com.model.bean.VersionResponse

/**
 * The settings screen's update check: the server's answer arrives in data. A failed request posts
 * nothing.
 */
class SettingViewModel(private val updateRepository: UpdateRepository) : BaseViewModel() {
    val data = MutableLiveData<VersionResponse>()

    fun getMainUpdate(req: VersionRequest) = launchUI {
        val result = updateRepository.getUpdate(req)
        if (result is Result.Success && result.data != null) {
            data.value = result.data
        }
    }
}
