/*
 * Builds the query for loading messages around an anchor in an open or group channel, where the
 * anchor is either a message id or a timestamp. MessageListParams supplies page sizes, direction
 * and filters, and LoadSource is reported as sdk_source. The chosen OkHttpType selects the HTTP
 * client and also turns syncing off for BACK_SYNC, while cacheable is passed straight through.
 */
package app.message.request

import api.ApiEndpoint
import app.message.MessageType2
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import client.ChannelParams
import com.bumptech.glide.b_2
import com.sendbird.android.params.MessageListParams
import socket.OkHttpType
import util.AppLog

class LoadRequest(
    private val open: Boolean,
    channelUrl: String,
    val anchor: Outcome,
    val params: MessageListParams,
    val source: LoadSource,
    val continuous: Boolean = false,
    private val hasNext:Boolean = false,
    val okHttpType: OkHttpType = OkHttpType.DEFAULT,
    val cacheable: Boolean = true,
) : ChannelParams {
    private val parentMessageId: Long = 0
    /**
     * Only the BACK_SYNC client type marks the request as not syncable. Any other type leaves it
     * syncable.
     */
    private val syncable: Boolean = okHttpType != OkHttpType.BACK_SYNC
    override val url: String = if (open) {
        String.format(ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES.publicUrl(), b_2.L(channelUrl))
    } else {
        String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES.publicUrl(), b_2.L(channelUrl))
    }

    override fun currentUserId(): String? = null

    override fun isSyncable(): Boolean = syncable

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = cacheable

    override fun isLongRunning(): Boolean = false

    override fun queryParams(): Map<String, Any> = buildMap{
        this["is_sdk"] = "true"
        if (parentMessageId > 0) {
            this["parent_message_id"] = "$parentMessageId"
        }
        // The anchor's subtype decides the key: a MessageResponse anchor positions the page by
        // message_id, a TimestampKey by message_ts.
        when(anchor){
            is MessageResponse -> this["message_id"] = "${anchor.value}"
            is TimestampKey -> this["message_ts"] = "${anchor.value}"
        }
        params.run {
            this@buildMap["prev_limit"] = "$previousResultSize"
            this@buildMap["next_limit"] = "$nextResultSize"
            this@buildMap["reverse"] = reverse.toString()
            // Because && binds tighter than ||, the anchor is included when inclusive is set or
            // when both sides are requested. For example, inclusive false with prev 20 and next 0
            // gives false, while prev 20 and next 20 gives true.
            this@buildMap["include"] = (inclusive || previousResultSize > 0 && nextResultSize > 0).toString()
            // The ALL filter maps to null, which makes putIfNotNull leave message_type out.
            AppLog.putIfNotNull(this@buildMap,"message_type",if(messageTypeFilter==MessageType2.ALL) null else messageTypeFilter.value)
            // An empty custom type list is sent as the * wildcard. Non-empty lists go out through
            // queryParamsWithList.
            if (customTypes.isEmpty()) {
                this@buildMap["custom_types"] = "*"
            }
            payloadFilter.putInto(this@buildMap)
            this@buildMap["include_poll_details"] = "true"
            if (this is MessageListParams) {
                this@buildMap["include_reply_type"] = replyType.value
                if (showSubchannelMessagesOnly && open) {
                    this@buildMap["show_subchannel_messages_only"] = "true"
                }
            }
            // The continuity and has-next checks are only sent when their flags are true.
            AppLog.putIf(this@buildMap,"checking_continuous_messages","$continuous") { continuous }
            AppLog.putIf(this@buildMap,"checking_has_next","$hasNext") { hasNext }
            this@buildMap["sdk_source"] = source.value
        }
    }

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun requestTag(): String? = null

    override fun isLoggable(): Boolean = false

    override fun requiresSession(): Boolean = true

    override fun queryParamsWithList(): Map<String, Any> = buildMap {
        params.run {
            val customType = customTypes
            // toList copies the senders into a new List, so the returned map does not share the
            // params' collection.
            val senderId = senderUserIds?.toList()
            if (customType?.isNotEmpty() == true) {
                this@buildMap["custom_types"] = customType
            }
            if (senderId?.isEmpty() == false) {
                this@buildMap["sender_ids"] = senderId
            }
        }
    }

    override fun httpClientType(): OkHttpType = okHttpType
}
