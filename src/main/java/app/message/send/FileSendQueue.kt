package app.message.send

import app.channel.BaseChannel2
import app.channel3.ChannelManager
import app.command.ReceiveSBCommand
import app.context.SendbirdContext
import app.log.Logger2
import app.message.BaseMessage
import app.units.ApiResponse
import app.units.ErrorResponse
import app.units.MessageResponse
import app.units.SuccessResponse
import app.units.TimestampKey
import socket.Cancellable
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * The file messages of each channel waiting to be sent, in the order they were sent: a message whose
 * files are still uploading holds back the ones after it, so the channel receives them in order.
 * [flush] sends the ready messages at the front of a channel's queue.
 */
class FileSendQueue(val context: SendbirdContext, val channelManager: ChannelManager) {
    private val queues = ConcurrentHashMap<String, LinkedList<SendItem>>()

    /** Queues [item]; one whose command is ready (a file given by URL) goes out with the ones before it. */
    fun add(channel: BaseChannel2, item: SendItem) {
        val queue = queues.getOrPut(channel.url) { LinkedList() }
        synchronized(queue) { queue.add(item) }
        if (item.command != null) flush(channel)
    }

    fun remove(channel: BaseChannel2, item: SendItem) {
        val queue = queues[channel.url] ?: return
        synchronized(queue) { queue.remove(item) }
    }

    /** Sends the channel's front messages whose command is ready, in order, up to the first still uploading. */
    fun flush(channel: BaseChannel2) {
        val queue = queues[channel.url] ?: return
        val ready = ArrayList<SendItem>()
        synchronized(queue) {
            while (queue.isNotEmpty() && queue.first.command != null) ready.add(queue.removeFirst())
        }
        for (item in ready) {
            Logger2.debug("FileSendQueue: sending ${item.command?.requestId} to ${channel.url}")
            channelManager.requestQueue.sendCommand(true, item.command!!, SentAnswer(channel, item))
        }
    }

    /** The server's answer to a sent FILE command, handed to the item as the sent message or the error. */
    private inner class SentAnswer(val channel: BaseChannel2, val item: SendItem) : Cancellable {
        override fun onResponse(response: ApiResponse) {
            when (response) {
                is SuccessResponse -> {
                    val command = response.value as ReceiveSBCommand
                    if (!command.json.has("type")) command.json.addProperty("type", command.commandType.name)
                    val sent = BaseMessage.create(context, channelManager, command.json, channel.url)
                    item.onSent(
                        if (sent != null) MessageResponse(sent)
                        else TimestampKey(app.exception.ErrorDetail("Unexpected answer to a sent message.", 800130)),
                        command.fromFallbackApi
                    )
                }
                is ErrorResponse -> item.onSent(TimestampKey(response.exception), item.useFallbackApi)
            }
        }
    }
}
