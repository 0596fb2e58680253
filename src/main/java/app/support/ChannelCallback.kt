package app.support

import app.channel.FeedChannel

/** Kind 2: tells the channel handlers that the current user's read point of [channel] moved on. */
class ChannelCallback(private val kind: Int, private val channel: FeedChannel) : Runnable {
    override fun run() {
        channel.channelManager.broadcast(true) { it.onReadStatusUpdated(channel) }
    }
}
