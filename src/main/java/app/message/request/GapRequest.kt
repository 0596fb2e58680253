/*
 * Builds the query for the group-channel gap endpoint, which asks for messages in the two
 * timestamp windows on either side of a gap. Filters come from MessageListParams, and the window
 * bounds and cache counts come from HugeGapParams. Scalar values go through queryParams(), while
 * custom type and sender lists go through queryParamsWithList().
 */
package app.message.request

import api.ApiEndpoint
import app.channel.ChannelType
import client.ChannelParams
import app.message.params.HugeGapParams
import com.sendbird.android.params.MessageListParams
import socket.OkHttpType
import util.AppLog

class GapRequest(
    private val messageListParams: MessageListParams,
    private val gapParams: HugeGapParams,
    private val includeContinuous: Boolean,
    private val token: String?
) : ChannelParams {
    override val url: String =
        String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES_GAP.publicUrl(), gapParams.channelUrl)

    override fun currentUserId(): String? = token

    override fun isSyncable(): Boolean = true

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    override fun queryParams(): Map<String, Any> = buildMap {
        // The payload filter writes its entries first, so any key set below with the same name
        // overwrites them.
        messageListParams.payloadFilter.putInto(this)
        this["include_poll_details"] = "true"
        messageListParams.run {
            this@buildMap["message_type"] = messageTypeFilter.value
            this@buildMap["reverse"] = reverse.toString()
            // The subchannel flag is only added when gapParams reports an open channel.
            if (gapParams.channelType == ChannelType.OPEN) {
                this@buildMap["show_subchannel_messages_only"] = showSubchannelMessagesOnly.toString()
            }
            // A null or empty customTypes asks for every type with the * wildcard. A non-empty
            // list is handled by queryParamsWithList instead, and the two predicates exclude each
            // other.
            AppLog.putIf(this@buildMap,"custom_types","*") { customTypes.isNullOrEmpty() }
            this@buildMap["include_reply_type"] = replyType.value
            gapParams.run {
                // Each window is described by a start timestamp, an end timestamp and a cache
                // count, all sent as strings.
                this@buildMap["prev_start_ts"] = prevStartTs.toString()
                this@buildMap["prev_end_ts"] = prevEndTs.toString()
                this@buildMap["prev_cache_count"] = prevCacheCount.toString()
                this@buildMap["next_start_ts"] = nextStartTs.toString()
                this@buildMap["next_end_ts"] = nextEndTs.toString()
                this@buildMap["next_cache_count"] = nextCacheCount.toString()
            }
            // The continuity check is sent only when includeContinuous is true, as the string
            // true.
            AppLog.putIf(this@buildMap,"checking_continuous_messages",includeContinuous.toString()) { includeContinuous }
        }
    }

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun requestTag(): String? = null

    override fun isLoggable(): Boolean = true

    override fun requiresSession(): Boolean = true

    override fun queryParamsWithList(): Map<String, Any> = buildMap {
        messageListParams.run {
            senderUserIds?.let {
                AppLog.putIf(this@buildMap,"sender_user_id",it,{ it.isNotEmpty() })
            }
            customTypes?.let {
                AppLog.putIf(this@buildMap,"custom_types",it) { it.isNotEmpty() }
            }
        }
    }

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT
}
