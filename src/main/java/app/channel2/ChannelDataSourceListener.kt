package app.channel2

import app.channel.BaseChannel2

/**
 * Told by the channel data source of its cached channels: before a channel's message chunk is reset,
 * and when a channel's message collection was last accessed (stamped and stored).
 */
internal interface ChannelDataSourceListener {
    fun onBeforeResetMessageChunk(channel: BaseChannel2)

    fun onLastAccessedAtUpdated(channel: BaseChannel2) {}
}
