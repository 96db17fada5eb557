package com.camera.repository

import com.camera.repository.datasource.LoginRemoteDataSource
import com.api.model.UpdateInfo
import com.api.model.UpdateRequest
import com.api.model.state.Result

class UpdateRepository constructor(
    private val mainDatasource: LoginRemoteDataSource
) {
    //获取更新状态
    suspend fun getUpdate(body: UpdateRequest?):Result<UpdateInfo?>{
        // A null body is passed on unchanged; any non-success result reaches the caller as is.
        val result = mainDatasource.getUpdateStatu(body)
        if (result is Result.Success) {
        }
        return result
    }
}
