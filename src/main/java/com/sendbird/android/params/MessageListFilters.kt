/*
 * Checks a message against the params in a fixed order (type, custom types, senders, then reply
 * kind) and returns false at the first miss. matches is the same test under another name.
 */
package com.sendbird.android.params

import app.message.AdminMessage
import app.message.BaseMessage
import app.message.MessageType2
import app.message.ReplyType
import app.message.UserMessage

/** True when [message] passes the params' type, custom type, sender and reply filters. */
fun MessageListParams.belongsTo(message: BaseMessage): Boolean {
    if (messageTypeFilter != MessageType2.ALL) {
        val type = when (message) {
            is UserMessage -> MessageType2.USER
            is AdminMessage -> MessageType2.ADMIN
            else -> MessageType2.FILE
        }
        if (type != messageTypeFilter) return false
    }
    if (customTypes.isNotEmpty() && message.customType !in customTypes) return false
    val senders = senderUserIds
    if (!senders.isNullOrEmpty() && message.sender?.data?.userId !in senders) return false
    return when (replyType) {
        ReplyType.ALL -> true
        // For example, a message with parentMessageId 42 is dropped here, and under
        // ONLY_REPLY_TO_CHANNEL it stays only if isReplyToChannel is set.
        ReplyType.NONE -> message.parentMessageId <= 0L
        ReplyType.ONLY_REPLY_TO_CHANNEL -> message.parentMessageId <= 0L || message.isReplyToChannel
    }
}

fun MessageListParams.matches(message: BaseMessage): Boolean = belongsTo(message)
