package com.rendania.rendania.utils

import app.channel.BaseChannel2
import app.channel.GroupChannel
import com.rendania.rendania.model.Chat
import handlers.GroupChannelSender
import app.message.BaseMessage

class ChannelEventListener(
    private val onMessage: (BaseChannel2, Chat) -> Unit,
    private val onChannelEvent: (GroupChannel) -> Unit
) : GroupChannelSender() {
    override fun onMessageReceived(channel: BaseChannel2, message: BaseMessage) {
        val chat = message.toChat()
        // Every message received here is marked read before the handler sees it; channel changes
        // pass through unchanged.
        chat.isRead = true
        onMessage(channel, chat)
    }

    override fun onChannelChanged(channel: GroupChannel) {
        onChannelEvent(channel)
    }
}
