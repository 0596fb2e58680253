package app.channelhandler

import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.GroupChannel
import app.channel.Member
import app.channel.OpenChannel
import app.dispatch.ThreadInfoUpdateEvent
import app.message.BaseMessage
import app.message.ReactionEvent
import app.user.UserInfo
import poll.MessageExtra

/**
 * Receives the channel events the channel manager broadcasts (messages, channel state, members,
 * reads, typing, polls, reactions). Every event does nothing unless a handler overrides it.
 */
abstract class BaseChannelHandler {
    // region messages
    open fun onMessageReceived(channel: BaseChannel2, message: BaseMessage) {}
    open fun onMessageUpdated(channel: BaseChannel2, message: BaseMessage) {}
    open fun onMessageDeleted(channel: BaseChannel2, messageId: Long) {}
    open fun onMentionReceived(channel: BaseChannel2, message: BaseMessage) {}
    open fun onReactionUpdated(channel: BaseChannel2, reactionEvent: ReactionEvent) {}
    open fun onThreadInfoUpdated(channel: BaseChannel2, threadInfoUpdateEvent: ThreadInfoUpdateEvent) {}
    open fun onPollUpdated(channel: BaseChannel2, pollUpdateEvent: MessageExtra) {}
    open fun onPollVoted(channel: BaseChannel2, pollVoteEvent: MessageExtra) {}
    open fun onPollDeleted(channel: BaseChannel2, pollId: Long) {}
    open fun onPinnedMessageUpdated(channel: BaseChannel2) {}
    open fun onLastMessageUpdated(channel: BaseChannel2) {}
    // endregion

    // region channel
    open fun onChannelChanged(channel: BaseChannel2) {}
    open fun onChannelDeleted(channelUrl: String, channelType: ChannelType) {}
    open fun onChannelFrozen(channel: BaseChannel2) {}
    open fun onChannelUnfrozen(channel: BaseChannel2) {}
    open fun onChannelHidden(channel: GroupChannel) {}
    open fun onOperatorUpdated(channel: BaseChannel2) {}
    open fun onMetaDataCreated(channel: BaseChannel2, metaDataMap: Map<String, String>) {}
    open fun onMetaDataUpdated(channel: BaseChannel2, metaDataMap: Map<String, String>) {}
    open fun onMetaDataDeleted(channel: BaseChannel2, keys: List<String>) {}
    open fun onMetaCountersCreated(channel: BaseChannel2, metaCounterMap: Map<String, Int>) {}
    open fun onMetaCountersUpdated(channel: BaseChannel2, metaCounterMap: Map<String, Int>) {}
    open fun onMetaCountersDeleted(channel: BaseChannel2, keys: List<String>) {}
    open fun onChannelMemberCountChanged(groupChannels: List<BaseChannel2>) {}
    open fun onChannelParticipantCountChanged(openChannels: List<OpenChannel>) {}
    // endregion

    // region users
    open fun onUserMuted(channel: BaseChannel2, user: UserInfo) {}
    open fun onUserUnmuted(channel: BaseChannel2, user: UserInfo) {}
    open fun onUserBanned(channel: BaseChannel2, user: UserInfo) {}
    open fun onUserUnbanned(channel: BaseChannel2, user: UserInfo) {}
    open fun onUserEntered(channel: OpenChannel, user: UserInfo) {}
    open fun onUserExited(channel: OpenChannel, user: UserInfo) {}

    /** A join event may carry several users; each reaches [onUserJoined] for one user. */
    open fun onUserJoined(channel: GroupChannel, users: List<UserInfo>) {
        users.forEach { onUserJoined(channel, it) }
    }

    open fun onUserJoined(channel: GroupChannel, user: UserInfo) {}
    open fun onUserLeft(channel: GroupChannel, user: UserInfo) {}
    open fun onUserReceivedInvitation(channel: GroupChannel, inviter: UserInfo?, invitees: List<UserInfo>) {}
    open fun onUserDeclinedInvitation(channel: GroupChannel, inviter: UserInfo?, invitee: UserInfo) {}
    open fun onTypingStatusUpdated(channel: GroupChannel) {}
    open fun onDeliveryStatusUpdated(channel: GroupChannel) {}
    // endregion

    // region reads
    /** A member read the channel: reported as that user having marked it read. */
    open fun onReadStatusUpdated(channel: GroupChannel, event: Member) {
        onUserMarkedRead(channel, listOf(event.user.data.userId))
    }

    /** A feed channel's read state changed. */
    open fun onReadStatusUpdated(channel: BaseChannel2) {}

    open fun onUnreadStatusUpdated(channel: GroupChannel, event: Member) {
        onUserMarkedUnread(channel, listOf(event.user.data.userId))
    }

    open fun onUnreadMemberStatusUpdated(channel: GroupChannel) {}
    open fun onUserMarkedRead(channel: GroupChannel, list: List<String>?) {}
    open fun onUserMarkedUnread(channel: GroupChannel, list: List<String>?) {}
    // endregion
}

/** The handler an app registers for group channel events. */
open class GroupChannelHandler : BaseChannelHandler() {
    /** A group channel's own state changed (a channel update the app's group handlers hear of). */
    open fun onGroupChannelChanged(channel: GroupChannel) {}
}
