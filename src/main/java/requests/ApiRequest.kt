package requests

import socket.OkHttpType

/**
 * A REST request of the chat SDK: its path under the API host ([url]), the user it is made for and
 * how it is sent (the HTTP client, headers, whether it needs the session key).
 */
interface ApiRequest {
    val url: String

    fun currentUserId(): String?

    fun customHeaders(): Map<String, Any>

    fun httpClientType(): OkHttpType

    fun isAuthRequired(): Boolean

    fun isCacheable(): Boolean

    fun isLoggable(): Boolean

    fun isLongRunning(): Boolean

    fun isSyncable(): Boolean

    fun requestTag(): String?

    fun requiresSession(): Boolean
}
