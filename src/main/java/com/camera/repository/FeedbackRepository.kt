/*
 * Sends a user feedback bean to the remote data source and returns that call's result to the
 * caller unchanged.
 */
package com.camera.repository

import com.network.login.remote.LoginRemoteDataSource
import com.api.model.FeedbackBean
import com.domain.model.result.Result

class FeedbackRepository constructor(
    private val feedbackRemoteDataSource: LoginRemoteDataSource
) {
    //用户反馈
    suspend fun feedback(bean: FeedbackBean?):Result<String?>{
        // A null bean is passed on as is.
        val result = feedbackRemoteDataSource.feedback(bean)
        if (result is Result.Success) {
        }
        return result
    }
}
