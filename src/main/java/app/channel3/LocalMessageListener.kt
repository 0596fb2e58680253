package app.channel3

import app.cache.ChannelCacheListener
import app.channel.GroupChannel
import app.channel2.OldestChannelData

/**
 * A collection's listener of its local messages: the cache's events under the names it takes them
 * by (a created channel is a changed one; an upserted message goes to [onMessageUpserted]).
 */
interface LocalMessageListener : ChannelCacheListener {
    fun onChannelChanged(channel: GroupChannel)
    fun onMessageUpserted(upsertResult: OldestChannelData)

    override fun onChannelCreated(channel: GroupChannel) = onChannelChanged(channel)

    override fun onChannelsUpserted(upsertResult: OldestChannelData) = onMessageUpserted(upsertResult)
}
