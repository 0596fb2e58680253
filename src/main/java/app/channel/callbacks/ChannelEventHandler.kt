/*
 * Routes channel and message events from the cache layer to a BaseCollection, with the
 * constructor's mode deciding which events it handles. In mode 0 it turns channel, member,
 * metadata and message events into onChannelUpdated2, onLeaveChannel or message-cache updates on
 * the collection. In mode 1 it applies reaction and thread-info changes to messages already in the
 * collection's cache. In mode 2 it passes reaction and thread-info events to the collection's
 * reconnectListener and queues poll events on its writeExecutor. Any event the current mode does
 * not handle goes to the superclass, except onMessageReceived, and three events always go only to
 * the optional delegate.
 */
package app.channel.callbacks

import app.cache.ChannelCacheListener
import app.channel.OpenChannel
import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.GroupChannel
import app.channel2.OldestChannelData
import app.tasks2.ChannelTasks
import app.dispatch.ThreadInfoUpdateEvent
import app.handler.GroupChannelSender
import app.log.Logger2
import app.message.BaseMessage
import app.message.ReactionEvent
import app.tasks.MultiTaskCallable
import app.user.RestrictedUser
import app.user.User
import app.user.UserInfo
import poll.MessageExtra

class ChannelEventHandler : GroupChannelSender, ChannelCacheListener {
    // Selects which group of events is forwarded to the collection (0, 1 or 2).
    private var mode = 0
    /**
     * Lateinit: set by the collection-taking constructors but not by the delegate-only one, so any
     * handler that reads it must run on an instance built with a collection.
     */
    private lateinit var collection: BaseCollection
    /**
     * Receives onMessageCanceled, onChannelCreated and onChannelsUpserted in every mode; when it
     * is null those three events do nothing.
     */
    private val delegate: ChannelCacheListener?

    constructor(collection: BaseCollection, mode: Int) : this(null) {
        // The delegate stays null here, so the three delegate-only events are ignored for handlers
        // built this way.
        this.mode = mode
        this.collection = collection
    }

    constructor(delegate: ChannelCacheListener?) : super() {
        // Leaves mode at its default of 0 and does not assign collection.
        this.delegate = delegate
    }

    /**
     * The LocalMessageHandler is passed on as the delegate, so it serves as the
     * ChannelCacheListener for the delegate-only events.
     */
    constructor(collection: BaseCollection, t: LocalMessageHandler) : this(t) {
        this.collection = collection
        // Mode 2 is set after the delegating constructor has run, so it replaces the default of 0.
        this.mode = 2
    }

    override fun onChannelChanged(channel: BaseChannel2) {
        if (mode == 0) {
            // In mode 0, an open channel is ignored (a collection shows a group or feed channel).
            // The later channel handlers apply the same check.
            if (channel !is OpenChannel) {
                // The same onChannelUpdated2 call serves many handlers below; only the FeedEvent
                // source and the target or payload object differ.
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_CHANGED,
                    FeedEventTarget.CHANNEL_CHANGED, channel)
            }
        } else {
            super.onChannelChanged(channel)
        }
    }

    override fun onChannelDeleted(channelUrl: String, channelType: ChannelType) {
        if (mode == 0) {
            if (channelType != ChannelType.OPEN) {
                collection.onChannelDeleted2(FeedEvent.EVENT_CHANNEL_DELETED,
                    FeedEventTarget.CHANNEL_DELETED, channelUrl, channelType)
            }
        } else {
            super.onChannelDeleted(channelUrl, channelType)
        }
    }

    override fun onChannelFrozen(channel: BaseChannel2) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_FROZEN,
                    FeedEventTarget.CHANNEL_FROZEN, channel)
            }
        } else {
            super.onChannelFrozen(channel)
        }
    }

    override fun onChannelUnfrozen(channel: BaseChannel2) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_UNFROZEN,
                    FeedEventTarget.CHANNEL_UNFROZEN, channel)
            }
        } else {
            super.onChannelUnfrozen(channel)
        }
    }

    override fun onMentionReceived(channel: BaseChannel2, message: BaseMessage) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_MENTION, OnMentionReceived(message),
                    channel)
            }
        } else {
            super.onMentionReceived(channel, message)
        }
    }

    override fun onMessageDeleted(channel: BaseChannel2, messageId: Long) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                val source = FeedEvent.EVENT_MESSAGE_DELETED
                // The cache is changed directly here rather than through a collection method, so
                // the removal and the notification happen inside this handler.
                collection.run {
                    Logger2.log(">> $className::onMessageDeleted($source, ${channel.url}, $messageId). currentChannel: ${this.channel.url}")
                    // Events for any channel other than the collection's current one are logged
                    // and then dropped.
                    if (isCurrentChannel(channel.url)) {
                        // Finding and removing happen under one lock on messageCache, so no other
                        // code that locks messageCache can change the list between the two steps.
                        // For example, with cached ids [10, 11, 12] and messageId 11, the list
                        // becomes [10, 12] and the message with id 11 is returned.
                        val deletedMessage = synchronized(messageCache) {
                            messageCache.messages.find { it.messageId == messageId }?.also {
                                messageCache.messages.remove(it)
                            }
                        }
                        // An id that is not in the cache produces null and no notification; the
                        // notification is sent after the lock has been released.
                        if (deletedMessage != null) {
                            notifyMessagesDeleted(source, listOf(deletedMessage), true)
                        }
                    }
                }
            }
        } else {
            super.onMessageDeleted(channel, messageId)
        }
    }

    override fun onMessageReceived(channel: BaseChannel2, message: BaseMessage) {
        // This handler has no else branch: in modes 1 and 2, or for open channels, the event is
        // dropped and super is never called.
        if (mode == 0 && channel !is OpenChannel) {
            val copiedMessage = BaseMessage.clone(message)
            // If BaseMessage.clone returns null, the event is dropped. Only the clone is handed
            // to the collection.
            if (copiedMessage != null) {
                val source = FeedEvent.EVENT_MESSAGE_RECEIVED
                collection.run {
                    Logger2.trace(">> $className::onMessageAdded($source, ${channel.url}, ${copiedMessage.toLogString()}). currentChannel: ${this.channel.url}, hasNext: $hasNext")
                    // When hasNext is true the message is not upserted, even for the current
                    // channel.
                    if (isCurrentChannel(channel.url) && !hasNext) {
                        // applyMessageUpsert changes the cache and returns its results, which are
                        // then passed on for notification, so the cache is updated before
                        // listeners are told.
                        notifyCacheUpsertResults2(applyMessageUpsert(source, listOf(copiedMessage)))
                    }
                }
            }
        }
    }

    override fun onMessageUpdated(channel: BaseChannel2, message: BaseMessage) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                // A null clone skips the update silently, as in onMessageReceived.
                BaseMessage.clone(message)?.let {
                    collection.onMessageUpdated(FeedEvent.EVENT_MESSAGE_UPDATED, channel,
                        listOf(it))
                }
            }
        } else {
            super.onMessageUpdated(channel, message)
        }
    }

    override fun onOperatorUpdated(channel: BaseChannel2) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_OPERATOR_UPDATED, FeedEventTarget.OPERATOR_UPDATED, channel)
            }
        } else {
            super.onOperatorUpdated(channel)
        }
    }

    override fun onMetaCountersCreated(channel: BaseChannel2, metaCounterMap: Map<String, Int>) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_METACOUNTER_CREATED,
                    OnMetaCountersCreated(HashMap<String?, Int?>(metaCounterMap)), channel)
            }
        } else {
            super.onMetaCountersCreated(channel, metaCounterMap)
        }
    }

    override fun onMetaCountersDeleted(channel: BaseChannel2, keys: List<String>) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_METACOUNTER_DELETED,
                    OnMetaCountersDeleted(keys), channel)
            }
        } else {
            super.onMetaCountersDeleted(channel, keys)
        }
    }

    override fun onMetaCountersUpdated(channel: BaseChannel2, metaCounterMap: Map<String, Int>) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_METACOUNTER_UPDATED,
                    OnMetaCountersUpdated(HashMap<String?, Int?>(metaCounterMap)), channel)
            }
        } else {
            super.onMetaCountersUpdated(channel, metaCounterMap)
        }
    }

    override fun onMetaDataCreated(channel: BaseChannel2, metaDataMap: Map<String, String>) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_METADATA_CREATED,
                    OnMetaDataCreated(HashMap<String?, String?>(metaDataMap)), channel)
            }
        } else {
            super.onMetaDataCreated(channel, metaDataMap)
        }
    }

    override fun onMetaDataDeleted(channel: BaseChannel2, keys: List<String>) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_METADATA_DELETED,
                    OnMetaDataDeleted(keys), channel)
            }
        } else {
            super.onMetaDataDeleted(channel, keys)
        }
    }

    override fun onMetaDataUpdated(channel: BaseChannel2, metaDataMap: Map<String, String>) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_METADATA_UPDATED,
                    OnMetaDataUpdated(HashMap<String?, String?>(metaDataMap)), channel)
            }
        } else {
            super.onMetaDataUpdated(channel, metaDataMap)
        }
    }

    override fun onReactionUpdated(channel: BaseChannel2, reactionEvent: ReactionEvent) {
        // Mode 1 changes cached messages in place; mode 0 falls through to super for this event.
        if (mode == 1) {
            collection.run {
                // Nothing happens until the collection is initialized, or for events from a
                // channel other than the current one.
                if (isInitialized && isCurrentChannel(channel.url)) {
                    // Only a message already in the cache is updated; a reaction to an uncached
                    // message is ignored.
                    messageCache.findMessageById(reactionEvent.messageId)?.let {
                        // The listener is notified only when applyReactionEvent returns true, so
                        // an event that leaves the message unchanged sends no update.
                        if (it.applyReactionEvent(reactionEvent)) {
                            onMessageUpdated(FeedEvent.EVENT_REACTION_UPDATED, channel,
                                listOf(it))
                        }
                    }
                }
            }
        } else if (mode == 2) {
            collection.reconnectListener.onReactionUpdated(channel, reactionEvent)
        } else {
            super.onReactionUpdated(channel, reactionEvent)
        }
    }

    override fun onThreadInfoUpdated(channel: BaseChannel2, threadInfoUpdateEvent: ThreadInfoUpdateEvent) {
        if (mode == 1) {
            collection.run {
                if (isInitialized && isCurrentChannel(channel.url)) {
                    messageCache.findMessageById(threadInfoUpdateEvent.messageId)?.let {
                        // Same pattern as the reaction handler: notify only when
                        // applyThreadInfoUpdate reports a change.
                        if (it.applyThreadInfoUpdate(threadInfoUpdateEvent)) {
                            onMessageUpdated(FeedEvent.EVENT_THREAD_INFO_UPDATED, channel,
                                listOf(it))
                        }
                    }
                }
            }
        } else if (mode == 2) {
            collection.reconnectListener.onThreadInfoUpdated(channel, threadInfoUpdateEvent)
        } else {
            super.onThreadInfoUpdated(channel, threadInfoUpdateEvent)
        }
    }

    override fun onUserBanned(channel: BaseChannel2, restrictedUser: UserInfo) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                // The unchecked cast requires callers to pass a RestrictedUser; any other UserInfo
                // throws ClassCastException here.
                collection.onLeaveChannel(FeedEvent.EVENT_USER_BANNED,
                    OnUserBanned(restrictedUser as RestrictedUser), channel, restrictedUser)
            }
        } else {
            super.onUserBanned(channel, restrictedUser)
        }
    }

    override fun onUserMuted(channel: BaseChannel2, restrictedUser: UserInfo) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                // When no current user is set, the right-hand side is null, so a user id that is
                // not null cannot match it.
                if (restrictedUser.data.userId == collection.context.currentUser?.data?.userId) {
                    // The mute state passed on comes from the safe cast, so a user that is not a
                    // RestrictedUser would give null here, but the unchecked cast just below would
                    // then throw.
                    collection.onCurrentUserMuteChanged((restrictedUser as? RestrictedUser)?.muteInfo)
                }
                collection.onChannelUpdated2(
                    FeedEvent.EVENT_USER_MUTED, OnUserMuted(restrictedUser as RestrictedUser), channel)
            }
        } else {
            super.onUserMuted(channel, restrictedUser)
        }
    }

    override fun onUserUnbanned(channel: BaseChannel2, user: UserInfo) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                collection.onChannelUpdated2(FeedEvent.EVENT_USER_UNBANNED, OnUserUnbanned(user),
                    channel)
            }
        } else {
            super.onUserUnbanned(channel, user)
        }
    }

    override fun onUserUnmuted(channel: BaseChannel2, user: UserInfo) {
        if (mode == 0) {
            if (channel !is OpenChannel) {
                if (user.data.userId == collection.context.currentUser?.data?.userId) {
                    // Null clears the current user's mute state, which mirrors the muteInfo passed
                    // in onUserMuted.
                    collection.onCurrentUserMuteChanged(null)
                }
                collection.onChannelUpdated2(
                    FeedEvent.EVENT_USER_UNMUTED, OnUserUnmuted(user), channel)
            }
        } else {
            super.onUserUnmuted(channel, user)
        }
    }

    /**
     * GroupChannel events skip the open-channel check that the BaseChannel2 handlers use.
     */
    override fun onDeliveryStatusUpdated(channel: GroupChannel) {
        if (mode == 0) {
            // Uses mode 0 alone and does not test the channel type.
            collection.onChannelUpdated2(FeedEvent.EVENT_DELIVERY_STATUS_UPDATED,
                FeedEventTarget.DELIVERY_STATUS_UPDATED, channel)
        } else {
            super.onDeliveryStatusUpdated(channel)
        }
    }

    override fun onPinnedMessageUpdated(channel: BaseChannel2) {
        if (mode == 0) {
            // Unlike the other handlers that take a BaseChannel2, this one has no open-channel
            // check, so in mode 0 open channels are forwarded as well.
            collection.onChannelUpdated2(FeedEvent.EVENT_PINNED_MESSAGE_UPDATED,
                FeedEventTarget.PINNED_MESSAGE_UPDATED, channel)
        } else {
            super.onPinnedMessageUpdated(channel)
        }
    }

    override fun onPollUpdated(channel: BaseChannel2, pollUpdateEvent: MessageExtra) {
        // Poll events are handled only in mode 2; modes 0 and 1 both go to super.
        if (mode == 2) {
            collection.run {
                if (isCurrentChannel(channel.url) && isInitialized) {
                    // The work runs later on the collection's writeExecutor instead of on the
                    // calling thread; the poll-updated and poll-voted paths differ only in the
                    // event and the integer passed to MultiTaskCallable.
                    ChannelTasks.submit(writeExecutor,
                        MultiTaskCallable(this, pollUpdateEvent, channel, 5))
                }
            }
        } else {
            super.onPollUpdated(channel, pollUpdateEvent)
        }
    }

    override fun onPollVoted(channel: BaseChannel2, pollVoteEvent: MessageExtra) {
        if (mode == 2) {
            collection.run {
                if (isCurrentChannel(channel.url) && isInitialized) {
                    ChannelTasks.submit(writeExecutor,
                        MultiTaskCallable(this, pollVoteEvent, channel, 6))
                }
            }
        } else {
            super.onPollVoted(channel, pollVoteEvent)
        }
    }

    override fun onTypingStatusUpdated(channel: GroupChannel) {
        if (mode == 0) {
            collection.onChannelUpdated2(FeedEvent.EVENT_TYPING_STATUS_UPDATED,
                FeedEventTarget.TYPING_STATUS_UPDATED, channel)
        } else {
            super.onTypingStatusUpdated(channel)
        }
    }

    /**
     * A declined invitation, like a ban or a user leaving, goes through onLeaveChannel with
     * the affected user rather than through a plain channel update.
     */
    override fun onUserDeclinedInvitation(channel: GroupChannel, inviter: UserInfo?, invitee: User) {
        if (mode == 0) {
            // The invitee is passed as the affected user; the inviter may be null and goes only
            // into the event object.
            collection.onLeaveChannel(FeedEvent.EVENT_USER_DECLINED_INVITATION,
                OnUserDeclinedInvitation(inviter, invitee), channel, invitee)
        } else {
            super.onUserDeclinedInvitation(channel, inviter, invitee)
        }
    }

    override fun onUserJoined(channel: GroupChannel, user: User) {
        if (mode == 0) {
            collection.onChannelUpdated2(FeedEvent.EVENT_USER_JOINED, OnUserJoined(user), channel)
        } else {
            super.onUserJoined(channel, user)
        }
    }

    override fun onUserLeft(channel: GroupChannel, user: User) {
        if (mode == 0) {
            collection.onLeaveChannel(FeedEvent.EVENT_USER_LEFT, OnUserLeft(user), channel, user)
        } else {
            super.onUserLeft(channel, user)
        }
    }

    override fun onUserMarkedRead(channel: GroupChannel, list: List<String>?) {
        if (mode == 0) {
            collection.run {
                // Two updates are sent in this order: first the per-user mark-read event, then a
                // general read-status event for the same channel. A null list becomes an empty
                // one, so the event object never holds null.
                onChannelUpdated2(
                    FeedEvent.EVENT_USER_MARKED_READ, OnUserMarkedRead(list ?: emptyList()), channel)
                onChannelUpdated2(
                    FeedEvent.EVENT_READ_STATUS_UPDATED, FeedEventTarget.READ_STATUS_UPDATED,
                    channel)
            }
        } else {
            super.onUserMarkedRead(channel, list)
        }
    }

    override fun onUserMarkedUnread(channel: GroupChannel, list: List<String>?) {
        if (mode == 0) {
            collection.run {
                // Mirrors onUserMarkedRead, with the unread event followed by the same read-status
                // update.
                onChannelUpdated2(
                    FeedEvent.EVENT_USER_MARKED_UNREAD, OnUserMarkedUnread(list ?: emptyList()), channel)
                onChannelUpdated2(FeedEvent.EVENT_READ_STATUS_UPDATED,
                    FeedEventTarget.READ_STATUS_UPDATED, channel)
            }
        } else {
            super.onUserMarkedUnread(channel, list)
        }
    }

    override fun onUserReceivedInvitation(channel: GroupChannel, inviter: UserInfo?, invitees: List<User>) {
        if (mode == 0) {
            collection.onChannelUpdated2(FeedEvent.EVENT_USER_RECEIVED_INVITATION,
                OnUserReceivedInvitation(inviter, invitees), channel)
        } else {
            super.onUserReceivedInvitation(channel, inviter, invitees)
        }
    }

    override fun onMessageCanceled(canceledMessage: BaseMessage) {
        // Forwarded whatever the mode; the collection is never involved.
        delegate?.onMessageCanceled(canceledMessage)
    }

    override fun onChannelCreated(channel: GroupChannel) {
        delegate?.onChannelCreated(channel)
    }

    override fun onChannelsUpserted(upsertResult: OldestChannelData) {
        delegate?.onChannelsUpserted(upsertResult)
    }

    override fun onChannelHidden(channel: GroupChannel) {
        if (mode == 0) {
            // Like the other GroupChannel handlers, this one has no open-channel check.
            collection.onChannelUpdated2(FeedEvent.EVENT_CHANNEL_HIDDEN,
                FeedEventTarget.CHANNEL_HIDDEN, channel)
        } else {
            super.onChannelHidden(channel)
        }
    }

    override fun onChannelMemberCountChanged(groupChannels: List<BaseChannel2>) {
        if (mode == 0) {
            val source = FeedEvent.EVENT_CHANNEL_MEMBER_COUNT_CHANGED
            val detail = FeedEventTarget.MEMBER_COUNT_CHANGED
            collection.run {
                Logger2.log(">> $className::onChannelsUpdated() source=$source, detail: $detail")
                // find stops at the first channel that matches the current channel, so at most one
                // notification is sent per call. For example, with channels [a, current, b] one
                // update fires, and an empty list or a list without the current channel fires
                // none.
                groupChannels.find { isCurrentChannel(it.url) }?.let {
                    // The channel that matched is not passed on; notifyChannelUpdate gets only the
                    // source and detail.
                    notifyChannelUpdate(source, detail)
                }
            }
        } else {
            super.onChannelMemberCountChanged(groupChannels)
        }
    }

}
