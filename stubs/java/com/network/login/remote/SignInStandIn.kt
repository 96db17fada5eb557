// Stand-in for the sign-in service (SMS code and phone login), which cannot be had here: it answers
// at once with no server, refusing only a blank phone or code.
package com.network.login.remote

import com.domain.model.LoginEntity
import com.domain.model.result.Result

object SignInStandIn {

    fun getSMS(phone: String): Result<Any> =
        if (phone.isBlank()) Result.Error(IllegalArgumentException("phone required")) else Result.Success(phone)

    fun login(phone: String, code: String): Result<LoginEntity> =
        if (phone.isBlank() || code.isBlank()) Result.Error(IllegalArgumentException("phone and code required"))
        else Result.Success(LoginEntity())
}
