package app.channel2

import app.message.BaseMessage

/** What upserting one message did: its send-state change ([state]) and the message as stored ([value]). */
data class TaskItem(val state: MessageTransition, val value: BaseMessage?) {
    val status: MessageTransition get() = state
    val message: BaseMessage? get() = value
}
