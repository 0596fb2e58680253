/*
 * Builds the POST request that uploads a device's collected stat entries, as a JSON body of
 * device_id and a log_entries array. The notification subclass changes only the endpoint and keeps
 * the body and every flag. Each request needs auth and a session, and is not cacheable, loggable,
 * syncable or long-running.
 */
package app.request

import api.ApiEndpoint
import client.PostRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import socket.OkHttpType

/** Uploads collected stats (their JSON) for the device: POST sdk/statistics. */
open class StatRequest(val deviceId: String, val stats: List<JsonObject>) : PostRequest {
    override val url: String = ApiEndpoint.SDK_STATISTICS.url(false)

    override fun requestBody(): RequestBody = JsonObject().apply {
        addProperty("device_id", deviceId)
        // Each stats object goes into the array unchanged and in list order. An empty list still
        // sends log_entries, as an empty array.
        add("log_entries", JsonArray().also { array -> stats.forEach { array.add(it) } })
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    override fun currentUserId(): String? = null

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = false

    override fun isLoggable(): Boolean = false

    override fun isLongRunning(): Boolean = false

    override fun isSyncable(): Boolean = false

    override fun requestTag(): String? = null

    override fun requiresSession(): Boolean = true
}

/** The notification stats' upload: POST sdk/notification_statistics, the same body. */
class NotificationStatRequest(deviceId: String, stats: List<JsonObject>) : StatRequest(deviceId, stats) {
    override val url: String = ApiEndpoint.SDK_NOTIFICATION_STATISTICS.url(false)
}
