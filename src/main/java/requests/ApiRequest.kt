package requests

import socket.OkHttpType

/**
 * A REST request of the chat SDK: its path under the API host ([url]), the user it is made for and
 * how it is sent (the HTTP client, headers, whether it needs the session key).
 */
interface ApiRequest {
    val url: String

    /** Requests with the same key sent within the dedup interval share one call; null: never shared. */
    val dedupKey: String?
        get() = null

    /** Sends anew even when a call with the same key is under way. */
    val skipApiDedup: Boolean
        get() = false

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

    /** A failure with an expired session key refreshes the session and sends the request again. */
    fun canRefreshSession(): Boolean = true

    /** Sending it counts as the user's activity. */
    fun updatesActivity(): Boolean = false
}
