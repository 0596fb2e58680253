package w7

import api.ApiEndpoint
import app.service.ServiceType
import client.PostRequest
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import sdk.auth.SdkContext
import socket.OkHttpType

/**
 * Asks for a new session key for [userId] with the user's [accessToken] (none: a guest), valid for
 * [services]. It needs no session key of its own, since it is sent when the key has expired.
 */
class RefreshSessionKeyRequest(
    val context: SdkContext,
    val accessToken: String?,
    val userId: String,
    val services: Collection<ServiceType>,
) : PostRequest {
    override val url: String = String.format(ApiEndpoint.USERS_USERID_SESSIONKEY.publicUrl(), userId)

    override fun requestBody(): RequestBody = JsonObject().apply {
        accessToken?.let { addProperty("access_token", it) }
        addProperty("expiring_session", true)
        add("services", com.google.gson.JsonArray().also { array -> services.forEach { array.add(it.value) } })
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    override fun currentUserId(): String? = userId

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = false

    override fun isLoggable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    override fun isSyncable(): Boolean = false

    override fun requestTag(): String? = null

    override fun requiresSession(): Boolean = false

    override fun canRefreshSession(): Boolean = false
}
