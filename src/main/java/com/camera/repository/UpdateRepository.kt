/*
 * Asks the remote data source for update status with the given request and returns that result
 * unchanged, whatever its kind.
 */
package com.camera.repository

import com.network.login.remote.LoginRemoteDataSource
import com.api.model.UpdateInfo
import com.api.model.UpdateRequest
import com.domain.model.result.Result

class UpdateRepository constructor(
    private val mainDatasource: LoginRemoteDataSource
) {
    //获取更新状态
    suspend fun getUpdate(body: UpdateRequest?):Result<UpdateInfo?>{
        // A null request is passed on as is.
        val result = mainDatasource.getUpdateStatu(body)
        if (result is Result.Success) {
        }
        return result
    }
}
