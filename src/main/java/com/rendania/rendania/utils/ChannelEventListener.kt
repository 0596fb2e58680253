/*
 * Adapts group-channel events to two lambdas: each received message becomes a Chat marked read and
 * is passed on with its channel, and each channel change is forwarded.
 */
package com.rendania.rendania.utils

import app.channel.BaseChannel2
import app.channel.GroupChannel
import com.rendania.rendania.model.Chat
import app.channelhandler.GroupChannelHandler
import app.message.BaseMessage

class ChannelEventListener(
    private val onMessage: (BaseChannel2, Chat) -> Unit,
    private val onChannelEvent: (GroupChannel) -> Unit
) : GroupChannelHandler() {
    override fun onMessageReceived(channel: BaseChannel2, message: BaseMessage) {
        val chat = ChatMapper.toChat(message)
        chat.isRead = true
        onMessage(channel, chat)
    }

    override fun onChannelChanged(channel: BaseChannel2) {
        // A channel that is not a GroupChannel throws ClassCastException here.
        onChannelEvent(channel as GroupChannel)
    }
}
