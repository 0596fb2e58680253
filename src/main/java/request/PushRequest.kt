/*
 * Builds the push token registration from its constructor values. The URL is the endpoint template
 * filled with the user id, passed through b_2.L, and the token type's value. The body is a JSON
 * object serialised to a UTF-8 JSON body. The remaining overrides tell the client how to send it:
 * with auth and a session, uncached, and logged unless silent.
 */
package request

import api.ApiEndpoint
import client.PostRequest
import com.bumptech.glide.b_2
import com.google.gson.JsonObject
import model.PushTokenType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import push.PushDeviceInfo
import socket.OkHttpType

/**
 * Registers the device's push token of the given type for the user: POST users/{user}/push/{type}
 * with the token under the type's field, whether it replaces the user's other tokens (is_unique)
 * and the device it comes from.
 */
internal class PushRequest(
    val type: PushTokenType,
    val token: String,
    val forceRefresh: Boolean,
    val forceUpdate: Boolean,
    val deviceInfo: PushDeviceInfo,
    val isSilent: Boolean,
    private val userId: String?,
) : PostRequest {
    /**
     * A null userId is replaced by an empty string before it goes through b_2.L.
     */
    override val url: String =
        String.format(ApiEndpoint.USERS_USERID_PUSH_TOKENTYPE.publicUrl(), b_2.L(userId ?: ""), type.value)

    override fun requestBody(): RequestBody = JsonObject().apply {
        // This when has no else branch, so it must cover every PushTokenType. Both APNS kinds send
        // their token under the same field.
        val tokenField = when (type) {
            PushTokenType.GCM -> "gcm_reg_token"
            PushTokenType.APNS, PushTokenType.APNS_VOIP -> "apns_device_token"
            PushTokenType.HMS -> "huawei_device_token"
        }
        addProperty(tokenField, token)
        // forceUpdate is sent as is_unique, so a true value asks that this token replace the
        // user's others.
        addProperty("is_unique", forceUpdate)
        addProperty("device_manufacturer", deviceInfo.manufacturer)
        addProperty("device_os", deviceInfo.osVersion)
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    override fun currentUserId(): String? = userId

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = false

    /**
     * Silent registrations are kept out of the request log.
     */
    override fun isLoggable(): Boolean = !isSilent

    override fun isLongRunning(): Boolean = false

    override fun isSyncable(): Boolean = false

    override fun requestTag(): String? = null

    override fun requiresSession(): Boolean = true
}
