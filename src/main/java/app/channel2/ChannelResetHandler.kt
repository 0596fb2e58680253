package app.channel2

import app.channel.BaseChannel2
import app.log.Logger2

/**
 * Hands a channel's URL to the message sync before its message chunk is reset, which disposes the
 * channel's syncs.
 */
internal class ChannelResetHandler(private val manager: ChannelManager) : ChannelDataSourceListener {
    override fun onBeforeResetMessageChunk(channel: BaseChannel2) {
        Logger2.debug("onBeforeResetMessageChunk ${channel.url}.")
        manager.messageCache.enqueue(listOf(channel.url))
    }
}
