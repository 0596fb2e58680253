/*
 * Builds the query for poll change logs of an open or group channel, starting from a token or a
 * change timestamp, with a fixed page size. It is always syncable and cacheable, always uses the
 * default HTTP client, and sends no list-valued parameters.
 */
package app.message.request

import api.ApiEndpoint
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import client.ChannelParams
import com.bumptech.glide.b_2
import socket.OkHttpType
import util.AppLog

class PollChangeLogsRequest(
    open: Boolean,
    channelUrl: String,
    private val anchor: Outcome
) : ChannelParams {
    /**
     * Every request sends limit=100, and no constructor argument changes it.
     */
    private val limit = 100

    override val url: String = if (open) {
        String.format(ApiEndpoint.OPENCHANNELS_POLLS_CHANGELOG.publicUrl(),b_2.L(channelUrl))
    } else {
        String.format(ApiEndpoint.GROUPCHANNELS_POLLS_CHANGELOG.publicUrl(),b_2.L(channelUrl))
    }

    override fun currentUserId(): String? = null

    override fun isSyncable(): Boolean = true

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    override fun queryParams(): Map<String, Any> = HashMap<String, Any>().also {
        // A null token value is skipped rather than sent, while a timestamp anchor is always
        // written as change_ts.
        when(anchor){
            is MessageResponse -> AppLog.putIfNotNull(it,"token",anchor.value)
            is TimestampKey -> it["change_ts"] = "${anchor.value}"
        }
        it["limit"] = "$limit"
    }

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun requestTag(): String? = null

    override fun isLoggable(): Boolean = false

    override fun requiresSession(): Boolean = true

    override fun queryParamsWithList(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT
}
