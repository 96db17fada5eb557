/*
 * Forwards each request with its headers to LoginRemoteDataSource and hands back the same Result
 * object, with no mapping, caching or retry.
 */
package com.drarerex.poeiejxs.login

import com.network.login.remote.LoginRemoteDataSource
import com.domain.model.LoginEntity
import com.domain.model.result.Result

/**
 * Requests SMS codes and logins from the remote data source.
 */
class LoginRepository(private val loginRemoteDataSource: LoginRemoteDataSource) {

    /**
     * The phone and from values pass through unchecked, and success carries an untyped Any
     * payload.
     */
    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any> {
        val result = loginRemoteDataSource.getSMS(headers, phone, from)
        if (result is Result.Success) {
        }
        return result
    }

    /**
     * Failure results reach the caller exactly as the data source returns them.
     */
    suspend fun login(
        headers: Map<String, Any>,
        phone: String,
        code: String
    ): Result<LoginEntity> {
        val result = loginRemoteDataSource.login(headers, phone, code)
        if (result is Result.Success) {
        }
        return result
    }
}
