package app.cache

import app.channel.GroupChannel
import app.channel2.OldestChannelData
import app.message.BaseMessage

/**
 * What the local cache tells a message collection's handler besides channel events: a local
 * message canceled, a channel created, and each pending or failed message an upsert changed
 * ([app.event.DispatchAdded]).
 */
interface ChannelCacheListener {
    fun onMessageCanceled(canceledMessage: BaseMessage)
    fun onChannelCreated(channel: GroupChannel)
    fun onChannelsUpserted(upsertResult: OldestChannelData)
}
