package com.network.login.remote

import com.api.model.FeedbackBean
import com.api.model.UpdateInfo
import com.api.model.UpdateRequest
import com.app.config.AppConfig
import com.domain.model.LoginEntity
import com.domain.model.result.Result
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Talks to the app's server at AppConfig.serverUrl: feedback and the update/config check are JSON
 * posts. Sign-in (SMS code, login) goes to the sign-in stand-in.
 */
class LoginRemoteDataSource {

    private val gson = Gson()

    suspend fun feedback(bean: FeedbackBean?): Result<String?> = post("/feedback", bean) { it }

    suspend fun getUpdateStatu(body: UpdateRequest?): Result<UpdateInfo?> =
        post("/config", body) { gson.fromJson(it, UpdateInfo::class.java) }

    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any> =
        SignInStandIn.getSMS(phone)

    suspend fun login(headers: Map<String, Any>, phone: String, code: String): Result<LoginEntity> =
        SignInStandIn.login(phone, code)

    /**
     * Posts body as JSON to path on the IO dispatcher; a non-200 answer or any I/O failure gives
     * Result.Error.
     */
    private suspend fun <T> post(path: String, body: Any?, parse: (String) -> T): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                val conn = URL(AppConfig.getInstance().serverUrl.trimEnd('/') + path)
                    .openConnection() as HttpURLConnection
                try {
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    conn.outputStream.use { it.write(gson.toJson(body).toByteArray(Charsets.UTF_8)) }
                    if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                        throw IOException("HTTP ${conn.responseCode} from $path")
                    }
                    Result.Success(parse(conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }))
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
}
