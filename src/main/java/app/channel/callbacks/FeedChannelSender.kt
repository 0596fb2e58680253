/*
 * Receives channel events for one collection through ChannelEventHandler while extending
 * ChannelSender. Every callback overridden here has an empty body, so metadata, meta-counter,
 * message, reaction, channel, moderation, upsert and thread events that reach this handler leave
 * the collection and its cache unchanged. The collection passed to the constructor is kept but
 * none of these overrides reads it.
 */
package app.channel.callbacks

import app.channel.BaseChannel2
import app.channel.GroupChannel
import app.channel2.TaskItem
import app.channel3.ChannelEventHandler
import app.dispatch.ThreadInfoUpdateEvent
import app.handler.ChannelSender
import app.message.BaseMessage
import app.message.ReactionEvent
import app.user.RestrictedUser
import app.user.UserInfo

class FeedChannelSender(val collection: BaseCollection) : ChannelSender(), ChannelEventHandler {

    /**
     * The six metadata and meta-counter callbacks (created, updated, keys deleted) return without
     * reading the channel or the maps.
     */
    public override fun onMetaCountersUpdated(channel: BaseChannel2, metaCounterMap: Map<String, Int>) {
    }

    public override fun onMetaCountersKeysDeleted(channel: BaseChannel2, keys: List<String>) {
    }

    public override fun onMetaCountersCreated(channel: BaseChannel2, metaCounterMap: Map<String, Int>) {
    }

    public override fun onMetaDataUpdated(channel: BaseChannel2, metaDataMap: Map<String, String>) {
    }

    public override fun onMetaDataKeysDeleted(channel: BaseChannel2, keys: List<String>) {
    }

    public override fun onMetaDataCreated(channel: BaseChannel2, metaDataMap: Map<String, String>) {
    }

    /**
     * Message update, cancel and reaction events are ignored here; nothing is removed from or
     * written to the collection's message cache.
     */
    public override fun onMessageUpdated(channel: BaseChannel2, message: BaseMessage) {
    }

    public override fun onMessageCanceled(canceledMessage: BaseMessage) {
    }

    public override fun onReactionUpdated(channel: BaseChannel2, reactionEvent: ReactionEvent) {
    }

    /**
     * Reset, deletion and hiding of the channel do not clear or dispose the collection from this
     * handler.
     */
    public override fun onChannelReset(channel: BaseChannel2) {
    }

    public override fun onChannelDeleted(channel: BaseChannel2) {
    }

    public override fun onChannelHidden(channel: BaseChannel2) {
    }

    /**
     * Ban, unban, mute and unmute events leave the collection unchanged.
     */
    public override fun onUserBanned(channel: BaseChannel2, restrictedUser: RestrictedUser) {
    }

    public override fun onUserUnbanned(channel: BaseChannel2, restrictedUser: RestrictedUser) {
    }

    public override fun onUserMuted(channel: BaseChannel2, user: UserInfo) {
    }

    public override fun onUserUnmuted(channel: BaseChannel2, user: UserInfo) {
    }

    /**
     * Upsert results, group channel updates and thread info updates are also dropped without any
     * effect.
     */
    public override fun onUpsertResult(upsertResult: TaskItem) {
    }

    public override fun onGroupChannelUpdated(channel: GroupChannel) {
    }

    public override fun onThreadInfoUpdated(channel: BaseChannel2, threadInfoUpdateEvent: ThreadInfoUpdateEvent) {
    }
}
