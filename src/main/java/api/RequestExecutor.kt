package api

import app.exception.ErrorDetail
import app.stats.StatsManager
import com.google.gson.JsonObject
import logging.LogTag
import logging.Logger2
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import requests.ApiRequest
import sdk.auth.SdkContext
import util.JsonUtils
import java.io.IOException

/**
 * One REST call of the chat SDK: the HTTP request to [baseUrl] + the request's path, with the SDK's
 * headers (the session key when there is one, the user agent, the request's own [headers]), sent on
 * [client]; the JSON answer comes back, and an error answer ({"error": true, "code", "message"} or an HTTP
 * failure) is thrown as the SDK's exception.
 */
class RequestExecutor internal constructor(
    val request: ApiRequest,
    val context: SdkContext,
    val client: OkHttpClient,
    val baseUrl: String,
    val headers: Map<String, Any>,
    val requiresSession: Boolean,
    val sessionKey: String?,
    internal val stats: StatsManager,
) {
    @Volatile
    private var call: Call? = null

    fun newRequestBuilder(url: String): Request.Builder = Request.Builder().url(baseUrl.trimEnd('/') + url).apply {
        header("Accept", "application/json")
        header("User-Agent", context.buildUserAgent())
        header("Request-Sent-Timestamp", System.currentTimeMillis().toString())
        if (sessionKey != null) header("Session-Key", sessionKey)
        headers.forEach { (name, value) -> header(name, value.toString()) }
    }

    fun execute(httpRequest: Request): JsonObject {
        val call = client.newCall(httpRequest)
        this.call = call
        val response = try {
            call.execute()
        } catch (e: IOException) {
            throw ErrorDetail("Request failed: ${e.message}", 800120, e)
        }
        response.use {
            val text = it.body?.string().orEmpty()
            Logger2.logFormattedWithTag(LogTag.API, "response(${it.code}): $text")
            val json = JsonUtils.asJsonObjectOrNull(text) ?: JsonObject()
            if (!it.isSuccessful || JsonUtils.getBoolean(json, "error", false)) {
                throw ErrorDetail(JsonUtils.getString(json, "message", it.message), JsonUtils.getInt(json, "code", it.code))
            }
            return json
        }
    }

    fun cancel() {
        call?.cancel()
    }
}
