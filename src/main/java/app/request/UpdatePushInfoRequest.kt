package app.request

import api.ApiEndpoint
import com.bumptech.glide.b_2
import push.PushData
import push.PushDeviceInfo
import requests.ApiRequest
import socket.OkHttpType

/**
 * Tells the server the device a registered push token is on now (its manufacturer and OS, sent as
 * the body of a PUT to users/{user}/push/{type}/{token}).
 */
internal class UpdatePushInfoRequest(
    val pushData: PushData,
    val deviceInfo: PushDeviceInfo,
    private val userId: String?,
) : ApiRequest {
    val path: String = String.format(
        ApiEndpoint.USERS_USERID_PUSH_TOKENTYPE_TOKEN.publicUrl(),
        b_2.L(userId ?: ""), pushData.tokenType, b_2.L(pushData.token),
    )

    override val url: String get() = path

    override fun currentUserId(): String? = userId

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = false

    override fun isLoggable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    override fun isSyncable(): Boolean = false

    override fun requestTag(): String? = null

    override fun requiresSession(): Boolean = true
}
