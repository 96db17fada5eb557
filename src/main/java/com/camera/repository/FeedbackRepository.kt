package com.camera.repository

import com.network.login.remote.LoginRemoteDataSource
import com.api.model.FeedbackBean
import com.domain.model.result.Result

class FeedbackRepository constructor(
    private val feedbackRemoteDataSource: LoginRemoteDataSource
) {
    //用户反馈
    suspend fun feedback(beanQl: FeedbackBean?):Result<String?>{
        // A null bean is passed on unchanged; the result, success or not, is returned untouched.
        val result = feedbackRemoteDataSource.feedback(beanQl)
        if (result is Result.Success) {
        }
        return result
    }
}
