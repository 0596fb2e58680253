package app.channel2

import app.channel.UpsertType
import app.message.BaseMessage

/**
 * What writing one message into the memory cache of pending and failed messages did: the copy it
 * replaced ([previous], null when none was held), the message written and its send-state change.
 */
data class OldestChannelData(val previous: BaseMessage?, val message: BaseMessage, val upsertType: UpsertType) {
    /** The change as the collections read it; a type MessageTransition lacks (UPDATED) is no send-state change. */
    fun toTaskItem(): TaskItem =
        TaskItem(MessageTransition.values().firstOrNull { it.name == upsertType.name } ?: MessageTransition.NOTHING, message)
}
