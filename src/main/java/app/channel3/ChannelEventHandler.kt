package app.channel3

import app.channel.BaseChannel2
import app.channel.GroupChannel
import app.channel2.TaskItem
import app.message.BaseMessage
import app.user.RestrictedUser

/**
 * The events a feed channel's collection handler takes besides the channel handler's: channel
 * reset, hidden and deleted as channel objects, deleted metadata keys, restrictions with their
 * details, upsert results and canceled messages.
 */
interface ChannelEventHandler {
    fun onChannelReset(channel: BaseChannel2)
    fun onChannelDeleted(channel: BaseChannel2)
    fun onChannelHidden(channel: BaseChannel2)
    fun onGroupChannelUpdated(channel: GroupChannel)
    fun onMetaCountersKeysDeleted(channel: BaseChannel2, keys: List<String>)
    fun onMetaDataKeysDeleted(channel: BaseChannel2, keys: List<String>)
    fun onUserBanned(channel: BaseChannel2, restrictedUser: RestrictedUser)
    fun onUserUnbanned(channel: BaseChannel2, restrictedUser: RestrictedUser)
    fun onUpsertResult(upsertResult: TaskItem)
    fun onMessageCanceled(canceledMessage: BaseMessage)
}
