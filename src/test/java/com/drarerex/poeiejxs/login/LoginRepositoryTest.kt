/*
 * Calls LoginRepository over a real LoginRemoteDataSource and checks only whether each call
 * returns Result.Success or Result.Error.
 */
package com.drarerex.poeiejxs.login

import com.domain.model.result.Result
import com.network.login.remote.LoginRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sign-in through LoginRepository: the SMS code request and the login hand back their results. */
class LoginRepositoryTest {

    /**
     * No mocks are involved, so the results depend on what LoginRemoteDataSource does for these
     * inputs.
     */
    private val repository = LoginRepository(LoginRemoteDataSource())

    @Test
    fun smsAndLoginReturnTheirResults() = runBlocking {
        assertTrue(repository.getSMS(emptyMap(), "13800138000", "login") is Result.Success)
        assertTrue(repository.login(emptyMap(), "13800138000", "123456") is Result.Success)
        // A blank phone for the code request and an empty code for login are both expected to give
        // Result.Error.
        assertTrue(repository.getSMS(emptyMap(), " ", "login") is Result.Error)
        assertTrue(repository.login(emptyMap(), "13800138000", "") is Result.Error)
    }
}
