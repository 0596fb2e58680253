package com.sendbird.android.params

import app.message.MessageType2
import app.message.params.ParamsFlags
import app.message.ReplyType

/**
 * What a page of messages around a timestamp holds: up to [previousResultSize] messages before it and
 * [nextResultSize] after it ([inclusive]: the message at the timestamp itself too), newest first when
 * [reverse], filtered by type, custom types, senders and replies.
 */
class MessageListParams {
    var previousResultSize: Int = 20
    var nextResultSize: Int = 0
    var inclusive: Boolean = false
    var reverse: Boolean = false
    var messageTypeFilter: MessageType2 = MessageType2.ALL
    var customTypes: Collection<String> = emptyList()
    var senderUserIds: Collection<String>? = null
    var replyType: ReplyType = ReplyType.NONE
    /** Open channels only: list just the subchannel's messages. */
    var showSubchannelMessagesOnly: Boolean = false
    var payloadFilter: ParamsFlags = ParamsFlags()
    var flags: ParamsFlags
        get() = payloadFilter
        set(value) { payloadFilter = value }


    fun clone(): MessageListParams = copy()

    fun copy(
        previousResultSize: Int = this.previousResultSize,
        nextResultSize: Int = this.nextResultSize,
    ): MessageListParams = MessageListParams().also {
        it.previousResultSize = previousResultSize
        it.nextResultSize = nextResultSize
        it.inclusive = inclusive
        it.reverse = reverse
        it.messageTypeFilter = messageTypeFilter
        it.customTypes = customTypes.toList()
        it.senderUserIds = senderUserIds?.toList()
        it.replyType = replyType
        it.showSubchannelMessagesOnly = showSubchannelMessagesOnly
        it.payloadFilter = payloadFilter
    }
}
