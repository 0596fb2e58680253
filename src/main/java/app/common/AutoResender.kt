package app.common

import app.channel3.ChannelManager
import app.log.LogCategory
import app.log.Logger2
import app.message.BaseMessage
import app.message.FileMessage2
import app.message.UserMessage
import app.tasks2.ChannelTasks
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends again, once the connection is back, the messages that were still pending when it dropped:
 * [queue] keeps them in the order they were registered, [futures] the resends under way, and
 * [connected] whether the connection is up (the session sets it on connect and disconnect).
 */
class AutoResender(val channelManager: ChannelManager) {
    val connected = AtomicBoolean(false)
    val queue = LinkedBlockingQueue<BaseMessage>()
    val futures = mutableListOf<Future<*>>()

    /** Registers a pending message to be sent again; it is sent now if the connection is up. */
    @Synchronized
    fun register(message: BaseMessage) {
        message.autoResendRegistered = true
        queue.add(message)
        processQueue()
    }

    /** While connected, hands each queued message, oldest first, to the sender again. */
    @Synchronized
    fun processQueue() {
        val sender = channelManager.getMessageSender()
        while (connected.get()) {
            val message = queue.poll() ?: break
            val channel = channelManager.getChannelRepository().getChannel(message.channelUrl)
            if (channel == null) {
                Logger2.devWithTag(LogCategory.AUTO_RESENDER, "no channel for ${message.requestId}")
                continue
            }
            ChannelTasks.submit(sender.executor, Runnable {
                message.autoResendRegistered = false
                when (message) {
                    is UserMessage -> message.params?.let { sender.sendUserMessage(channel, it, message, null) }
                    is FileMessage2 -> message.params?.let { sender.sendFileMessage(channel, it, message, null) }
                    else -> Unit
                }
            })?.let { futures.add(it) }
        }
    }
}
