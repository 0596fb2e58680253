package app.channel2

import app.channel.BaseChannel2
import app.log.Logger2

/**
 * Queues a channel's URL on the message cache before its message chunk is reset.
 */
internal class ChannelResetHandler(private val manager: ChannelManager) : ChannelDataSourceListener {
    override fun onBeforeResetMessageChunk(channel: BaseChannel2) {
        Logger2.debug("onBeforeResetMessageChunk ${channel.url}.")
        manager.messageCache.enqueue(listOf(channel.url))
    }
}
