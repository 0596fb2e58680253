/*
 * Builds the query for fetching message change logs of an open or group channel, starting from
 * either a token or a change timestamp. Reply type, payload filter entries and poll details are
 * added on every call, and no list-valued parameters are sent.
 */
package app.message.request

import api.ApiEndpoint
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import client.ChannelParams
import com.bumptech.glide.b_2
import app.message.params.ParamsFlags as SyncTokenData
import socket.OkHttpType
import util.AppLog

class MessageChangeLogsRequest(
    open: Boolean,
    channelUrl: String,
    val anchor: Outcome,
    private val messagePayloadFilter: SyncTokenData,
    private val replyType: app.message.ReplyType,
    val okHttpType: OkHttpType
) : ChannelParams {
    /**
     * BACK_SYNC requests are marked not syncable, and the same okHttpType is returned from
     * httpClientType().
     */
    private val syncable: Boolean = okHttpType != OkHttpType.BACK_SYNC
    override val url: String = if (open) {
        String.format(ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS.publicUrl(),b_2.L(channelUrl))
    } else {
        String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS.publicUrl(),b_2.L(channelUrl))
    }

    override fun currentUserId(): String? = null

    override fun isSyncable(): Boolean = syncable

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    override fun queryParams(): Map<String, Any> = hashMapOf<String, Any>().also {
        // A MessageResponse anchor supplies token, which putIfNotNull skips when its value is
        // null. A TimestampKey anchor supplies change_ts instead.
        when(anchor){
            is MessageResponse -> AppLog.putIfNotNull(it,"token",anchor.value)
            is TimestampKey -> it["change_ts"] = "${anchor.value}"
        }
        it["include_reply_type"] = replyType.value
        messagePayloadFilter.putInto(it)
        it["include_poll_details"] = "true"
    }

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun requestTag(): String? = null

    override fun isLoggable(): Boolean = false

    override fun requiresSession(): Boolean = true

    override fun queryParamsWithList(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = okHttpType
}
