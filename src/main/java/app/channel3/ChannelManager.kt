/*
 * Takes commands pushed by the server, applies each one to the channel it concerns, stores the
 * changed channel through a repository that is built on first use, and notifies subscribed
 * handlers through several OperationQueue instances. onEvent2 finds the target channel only for
 * received message commands, first from the cache and otherwise through getChannel. It then hands
 * the command to one handler per command kind and invokes the callback once that handler returns.
 * Most handlers change the channel in memory, then call upsertChannel or upsertUsers, and only
 * after that broadcast. broadcast reaches dbQueue, memoryQueue, dispatchQueue and uiQueue, plus
 * syncQueue when force is true; broadcastGroupChannel reaches only dbQueue and dispatchQueue;
 * broadcastInternal reaches dbQueue, memoryQueue and cacheQueue. The class also fetches channels
 * with a cache fallback, starts the local-cache jobs and writes users to memory at once and to the
 * database on a background thread.
 */
package app.channel3

import app.broadcast.OperationQueue
import app.channel2.ChannelManager as ChannelRepository
import app.channel2.DatabaseHolder as Database
import app.channel2.Scope as UpsertType
import app.channel2.UserCacheEntry as UserChannelEntry
import app.channel.BaseChannel
import app.channel.ChannelType
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel.HiddenState
import app.channel.MessageOffset
import app.channel.OpenChannel
import app.channel.Role
import app.channelhandler.BaseChannelHandler
import app.channelhandler.GroupChannelHandler
import app.channel.callbacks.BaseCollection
import app.collection.FeedChannelHandler
import app.collection.InternalGroupChannelHandler
import app.collection.InternalHandler
import app.protocol.CommandPayload
import app.command.CommandPayloadGroup
import app.units.ErrorResponse
import app.units.NamedThreadFactory2
import app.units.SuccessResponse
import app.units.Outcome as TimestampOrToken
import app.units.Operation as TypingStateTimer
import app.connection.LoginEvent
import app.connection.LogoutEvent
import app.context.SendbirdContext as ChatContext
import app.command2.ChannelStateCommand as ChannelEventCommand
import app.channel3.ChannelStatus as LogCategory
import app.event.DeletedMessageCommand
import app.event.DeliveryEventCommand
import app.command2.MemberCountRequestCommand
import app.event.NewMessageCommand
import app.event.PollUpdateCommand
import app.event.PollVoteCommand
import app.event.ReactionCommand
import app.command2.ThreadInfoCommand
import app.event.UpdatedMessageCommand
import app.command2.UserEventCommand
import app.exception.InvalidArgumentException
import app.exception.ErrorDetail as LogCategoryError
import command.CommandHandler
import util.JsonUtils
import app.log.Logger2
import sdk.auth.AuthLambda
import app.main.ChatMain
import app.message.send.MessageSender
import app.model.UserEventCategory
import poll.MessageExtra
import app.command.ReceiveUserEventCommand
import app.command2.ReceivedCommand
import app.transport.ChatClient as RequestQueue
import app.channel4.GroupChannelParams as FeedChannelRequest
import app.request.groupchannel.GroupChannelRequest
import app.request.openchannel.OpenChannelRequest
import chat.channel.request.ChannelMuteRequest as AppSettingsRequest
import app.sender.MessageSenderHelper
import sdk.auth.AppInfo as AppSettings
import app.stats.StatsManager
import app.user.MemberState
import app.user.RestrictedUserInfo
import app.user.RestrictionType
import app.user.UserInfo
import app.user.UserInfoRecord
import app.util.MessageMapper
import polling.PollManager
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serves as the CommandHandler (through onEvent2) and as the ChannelInstanceFactory (through
 * createChannelInstance). The repository built below receives this instance, so channels it
 * creates come back through createChannelInstance.
 */
class ChannelManager internal constructor(
    val context: ChatContext,
    val requestQueue: RequestQueue,
    db: Database,
    internal val statsCollectorManager: StatsManager
) : CommandHandler, ChannelInstanceFactory {
    /**
     * Nothing builds the repository until getChannelRepository or channelRepository is first read.
     * Every path below goes through that lazy value, so all of them share one instance. The
     * PreviousMessageMapper passed in forwards its blocks to broadcastInternal, so those events
     * reach only the internal queues (dbQueue, memoryQueue, cacheQueue).
     */
    private val channelRepositoryLazy: Lazy<ChannelRepository> = lazy {
        ChannelRepository(context, this, db, statsCollectorManager, PreviousMessageMapper { broadcastInternal(it) })
    }
    /**
     * One MessageSender per manager. getMessageSender, startLocalCachingJobs2 and every channel
     * from createChannelInstance share it.
     */
    private val messageSenderLazy: Lazy<MessageSender> = lazy {
        MessageSender(context, this)
    }
    private val fallbackManagerLazy: Lazy<FallbackManager> = lazy {
        FallbackManager(context, this)
    }

    /** Builds the polls of messages and poll changelogs for this SDK context. */
    val pollManager: PollManager = PollManager(context.sdkContext)

    val channelExecutor: ExecutorService = Executors.newCachedThreadPool(NamedThreadFactory2("cm-gcw"))
    /**
     * A single thread, so the database half of each upsertUsers call runs one at a time, in
     * submission order.
     */
    val updateExecutor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory2("cm-uw"))

    /**
     * Reached by broadcast and called directly by the open-channel paths (participant counts,
     * polls, pins, enter/exit). A non-internal unsubscribe removes the key here as well.
     */
    val uiQueue = OperationQueue<BaseChannelHandler>(true)

    /**
     * Reached by both broadcast and broadcastGroupChannel. A non-internal unsubscribe reads its
     * GroupChannelHandler from this queue.
     */
    val dispatchQueue = OperationQueue<BaseChannelHandler>(true)
    /**
     * Reached only by broadcast with force set to true, and by the read-status path for feed
     * channels.
     */
    val syncQueue = OperationQueue<BaseChannelHandler>(true)

    private val channelMap = LinkedHashMap<String, Any>()

    /**
     * Only broadcastInternal reaches this queue. subscribeInternal places here every internal
     * handler that is neither an InternalGroupChannelHandler nor a FeedChannelHandler.
     */
    val cacheQueue = OperationQueue<BaseChannelHandler>(false)
    /**
     * Every broadcast variant reaches this queue. Internal InternalGroupChannelHandler
     * subscriptions live here.
     */
    val dbQueue = OperationQueue<BaseChannelHandler>(false)

    /**
     * Reached by broadcast, by broadcastInternal and by the feed read-status path. Internal
     * FeedChannelHandler subscriptions live here.
     */
    val memoryQueue = OperationQueue<BaseChannelHandler>(false)

    /**
     * startLocalCachingJobs2 flips this flag with compareAndSet, so local and pending messages
     * load at most once per manager. Nothing in this class resets it.
     */
    val started = AtomicBoolean(false)

    /**
     * Every access synchronizes on the list itself, both in removeCollection and in the login
     * pruning in onEvent2.
     */
    val activeDisposables = ArrayList<BaseCollection>()

    /** A disposed collection leaves the live collections. */
    fun removeCollection(collection: BaseCollection) {
        synchronized(activeDisposables) { activeDisposables.remove(collection) }
    }

    /**
     * A LoginEvent replaces it with a new timer, and both LoginEvent and LogoutEvent stop the
     * current one.
     */
    var typingStateTimer: TypingStateTimer? = null

    /**
     * Only a ReceivedCommand flagged as a message command gets a channel here. cacheExisted is
     * read before getChannel runs because getChannel upserts a channel it had to fetch. Reading it
     * afterwards would always report a cache hit.
     */
    override fun onEvent2(command: CommandPayload, callback: AuthLambda) {
        val (channel, cacheExisted) = if (command is ReceivedCommand && command.isMessageCommand) {
            // A missing channel_url becomes an empty string, and getChannel rejects an empty
            // string with an InvalidArgumentException.
            val channelUrl = JsonUtils.getStringOrDefault(command.json, "channel_url", "")
            val accessedChannels = getChannelRepository().hasChannel(channelUrl)
            val channelTypeString = JsonUtils.getStringOrDefault(command.json, "channel_type", "")
            val channelType = ChannelType.from(channelTypeString)
            try {
                // With useCache set to true, a cached channel that is not dirty is returned
                // directly. Otherwise the channel is fetched from the API and written to memory
                // and the database.
                getChannel(channelType, true, channelUrl, true) to accessedChannels
            } catch (e: LogCategoryError) {
                // A failed lookup leaves the channel null and cacheExisted false. Most handlers
                // then return early, and a ChannelEventCommand takes the channel-not-exist path.
                Logger2.debugException("", e)
                null to false
            }
        } else null to false
        Logger2.dev("onEvent(command: $command, channel: ${channel?.summarizedToString()}, cacheExisted: $cacheExisted)")
        when (command) {
            // region connection
            is CommandPayloadGroup -> when (command) {
                is LoginEvent -> {
                    // Stopping the old timer before replacing it means repeated logins never leave
                    // two typing timers running.
                    typingStateTimer?.stop(false)
                    // Each time the timer runs, it asks the repository to refresh typing states
                    // and sends onTypingStatusUpdated for every channel returned, through dbQueue
                    // and dispatchQueue only.
                    typingStateTimer = TypingStateTimer("cm-tss", 1000L, 1000L, true, {
                        getChannelRepository().refreshTypingStatus().forEach { ch -> broadcastGroupChannel { it.onTypingStatusUpdated(ch) } }
                    }, null).apply { start() }
                    // Any collection created for a different userId is dropped from the live list
                    // and cleaned up. Collections of the same user survive the re-login.
                    context.currentUser?.let { user ->
                        synchronized(activeDisposables) {
                            // remove old disposables with different userId
                            val oldDisposables = activeDisposables.filter {
                                it.userId != user.data.userId
                            }
                            // The filter and removeAll use the same predicate inside one lock, so
                            // the disposed collections are exactly the ones removed. cleanUp2 then
                            // runs while the lock is still held.
                            activeDisposables.removeAll { it.userId != user.data.userId }
                            oldDisposables.forEach {
                                Logger2.info("Logged in with different userId. disposing ${it.instanceId}")
                                it.cleanUp2(true)
                            }
                        }
                    }
                }
                is LogoutEvent -> {
                    // Logout only stops the typing timer. Collections stay until a later login
                    // with another user prunes them.
                    typingStateTimer?.stop(false)
                }
                else -> {}
            }
            // endregion
            is ReactionCommand -> handleReactionCommand(command, channel)

            is UserEventCommand -> {
                // An excluded user event goes to the unread path; every other user event goes to
                // the read path.
                if (command.excluded) {
                    handleReceivedUnreadCommand(command, channel, cacheExisted)
                } else {
                    handleReceivedReadCommand(command, channel, cacheExisted)
                }
            }

            is DeliveryEventCommand -> {
                handleDeliveryEventCommand(command, channel, cacheExisted)
            }

            is ThreadInfoCommand -> handleReceivedThreadInfoCommand(command, channel)

            is ChannelEventCommand -> {
                // With no channel resolved, only a CHANNEL_DELETED event has any effect.
                if (channel == null) {
                    handleChannelEventCommandIfChannelNotExist(command)
                } else {
                    handleChannelEvent(command, channel, cacheExisted)
                }
            }
            // region message collection
            is NewMessageCommand -> {
                handleNewMessage(command, channel, cacheExisted)
            }

            is UpdatedMessageCommand -> {
                handleUpdatedMessage(command, channel, cacheExisted)
            }

            is DeletedMessageCommand -> {
                handleDeletedMessage(command, channel)
            }
            // endregion
            is MemberCountRequestCommand -> handleMemberCountUpdated(command)

            is PollUpdateCommand -> handlePollUpdateEvent(command, channel)

            is PollVoteCommand -> handlePollVoteEvent(command, channel)

            is ReceiveUserEventCommand -> {
                handleUserEvent(command)
            }
        }
        // The callback runs on the calling thread after the selected handler has returned.
        callback.invoke()
    }

    // region command
    private fun handleReactionCommand(command: ReactionCommand, channel: BaseChannel?) {
        // Feed channels ignore reactions. The repository stores the reaction only for cacheable
        // channels, but every other channel still broadcasts it.
        Logger2.dev("handleReactionCommand(command: $command, channel: ${channel?.summarizedToString()})")
        if (channel == null || channel is FeedChannel) return
        if (channel.isCacheable()) {
            getChannelRepository().updateReaction(channel.url, command.reactionEvent)
        }
        // force is false, so syncQueue does not see reaction updates.
        broadcast(false) { it.onReactionUpdated(channel, command.reactionEvent) }
    }

    private fun handleNewMessage(command: NewMessageCommand, channel: BaseChannel?, cacheExisted: Boolean) {
        Logger2.dev("handleNewMessage(command: $command, channel: ${channel?.summarizedToString()}, cacheExisted: $cacheExisted)")
        channel ?: return
        // A command that MessageMapper cannot turn into a message is dropped without any
        // broadcast.
        val message = MessageMapper.createMessage(context, this, command) ?: return
        val currentUser = context.currentUser
        // refresh the current user from the sender of their own message
        if (MessageSenderHelper.isSentByCurrentUser(message, currentUser)) {
            // The current user's cached data is refreshed from the sender embedded in their own
            // message, when both are present.
            val sender = message.sender
            if (sender != null && currentUser != null) {
                currentUser.update(sender)
            }
        }

        if (channel is GroupChannel || channel is FeedChannel) {
            // The change is applied through runOnGroup, and a null result counts as no change. The
            // channel is upserted only when it changed, but onMessageReceived is broadcast
            // regardless.
            val didChange = GroupChannel.runOnGroup(channel) { target ->
                val changed = target.applyReceivedMessage(message, cacheExisted)
                if (changed) upsertChannel(channel)
                changed
            } ?: false
            // onMessageReceived goes out even when the channel did not change. onChannelChanged
            // follows only when applyReceivedMessage reported a change.
            broadcast(true) { it.onMessageReceived(channel, message) }
            if (didChange) {
                broadcast(true) { it.onChannelChanged(channel) }
            }
            if (message.isMentioned()) broadcast(true) { it.onMentionReceived(channel, message) }
        } else if (channel is OpenChannel) {
            // An open channel reports a received message only if it is in
            // OpenChannel.enteredChannels. A mention is broadcast whether or not the channel was
            // entered.
            if (OpenChannel.enteredChannels.containsKey(channel.url)) {
                broadcast(true) { it.onMessageReceived(channel, message) }
            }
            if (message.isMentioned()) broadcast(true) { it.onMentionReceived(channel, message) }
        }
    }

    private fun handleUpdatedMessage(
        command: UpdatedMessageCommand,
        channel: BaseChannel?,
        cacheExisted: Boolean
    ) {
        // Updated messages follow the same flow as new ones. An update can also replace the
        // channel's lastMessage, but feed channels never take that path.
        Logger2.dev("handleUpdatedMessage(command: $command, channel: ${channel?.summarizedToString()}, cacheExisted: $cacheExisted)")
        channel ?: return
        val message = MessageMapper.createMessage(context, this, command) ?: return
        val currentUser = context.currentUser
        val isSentByCurrentUser = MessageSenderHelper.isSentByCurrentUser(message, currentUser)
        if (isSentByCurrentUser) {
            val sender = message.sender
            if (sender != null && currentUser != null) {
                currentUser.update(sender)
            }
        }
        val isFeedChannel = channel is FeedChannel
        var didReplaceLastMessage = false
        if (!isFeedChannel) {
            val lastMessage = channel.lastMessage
            // replace the last message only with a newer version of the same message
            if (lastMessage != null && lastMessage.messageId == message.messageId && message.updatedAt > lastMessage.updatedAt) {
                channel.lastMessage = message
                didReplaceLastMessage = true
            }
        }
        if (channel is GroupChannel || isFeedChannel) {
            // A null result from runOnGroup counts as neither updated nor mentioned. A mention is
            // reported only when the update was actually applied.
            val (didUpdate, didUpdateMention) = GroupChannel.runOnGroup(channel) { target ->
                val updated = target.applyUpdatedMessage(message, command, currentUser, isSentByCurrentUser, cacheExisted)
                if (updated) upsertChannel(channel)
                updated to (updated && message.isMentioned())
            } ?: (false to false)
            broadcast(true) { it.onMessageUpdated(channel, message) }
            // onChannelChanged fires when the group-level update applied or when the last message
            // was replaced, so a stale lastMessage is never left unreported.
            if (didUpdate || didReplaceLastMessage) broadcast(true) { it.onChannelChanged(channel) }
            if (didUpdateMention) broadcast(true) { it.onMentionReceived(channel, message) }
            // onLastMessageUpdated goes only through dbQueue and dispatchQueue.
            if (didReplaceLastMessage) broadcastGroupChannel { it.onLastMessageUpdated(channel) }
        } else if (channel is OpenChannel) {
            broadcast(true) { it.onMessageUpdated(channel, message) }
            if (didReplaceLastMessage) {
                // For open channels, both notifications below go only to uiQueue and only after
                // the last message was replaced.
                uiQueue.broadcast { it.onChannelChanged(channel) }
            }
            if (didReplaceLastMessage) {
                uiQueue.broadcast { it.onLastMessageUpdated(channel) }
            }
        }
    }

    private fun handleDeletedMessage(command: DeletedMessageCommand, channel: BaseChannel?) {
        Logger2.dev("handleDeletedMessage(command: $command, channel: ${channel?.summarizedToString()})")
        // The message is removed in memory through runOnGroup, then the repository deletes it by
        // its id as a string, and the deletion is broadcast with force set to true.
        channel ?: return
        // A deletion without a messageId is ignored.
        val messageId = command.messageId ?: return
        GroupChannel.runOnGroup(channel) { target -> target.removeMessage(messageId) }
        getChannelRepository().deleteAllByIds(channel.url, listOf(messageId.toString()))
        broadcast(true) { it.onMessageDeleted(channel, messageId) }
    }

    private fun handleDeliveryEventCommand(command: DeliveryEventCommand, channel: BaseChannel?, cacheExisted: Boolean) {
        Logger2.dev("handleDeliveryEventCommand(command: $command, channel: ${channel?.summarizedToString()}, cacheExisted: $cacheExisted)")
        // Delivery receipts apply to group channels only.
        if (channel == null || channel !is GroupChannel) return
        // Per-user timestamps are applied only when the channel was cached before this command. A
        // freshly fetched channel already carries the server state.
        if (cacheExisted) {
            command.deliveredTimestamps().forEach { (userId, ts) ->
                channel.updateDeliveryStatus(ts.toLong(), userId)
            }
        }

        // The upsert runs whenever the command carries any timestamps, even if none was applied
        // above.
        if (command.deliveredTimestamps().isNotEmpty()) {
            upsertChannel(channel)
        }
        context.currentUser?.also {
            // skip the broadcast when only the current user's own delivery changed
            if (!command.deliveredTimestamps().containsKey(it.data.userId) || command.deliveredTimestamps().size > 1) {
                broadcastGroupChannel { handler -> handler.onDeliveryStatusUpdated(channel) }
            }
        }
    }

    private fun handleReceivedReadCommand(command: UserEventCommand, channel: BaseChannel?, cacheExisted: Boolean) {
        Logger2.dev("handleReceivedReadCommand(command: $command, channel: ${channel?.summarizedToString()}, cacheExisted: $cacheExisted)")
        // Open channels are skipped here, but feed channels go on to the feed branch.
        if (channel == null || channel is OpenChannel) return
        val userEvent = command.userEvent ?: return
        // isCurrentUser is false when there is no current user, because then the comparison is
        // against null.
        val isCurrentUser = userEvent.user.data.userId == context.currentUser?.data?.userId
        var dispatchEvent = false
        val didMarkAsRead = GroupChannel.runOnGroup(channel) { target ->
            val updated = target.updateReadStatus(userEvent, cacheExisted, isCurrentUser)
            // dispatchEvent mirrors the same result as didMarkAsRead. It decides the read-status
            // broadcasts, while didMarkAsRead decides the upsert and onChannelChanged.
            dispatchEvent = updated
            updated
        } ?: false
        if (didMarkAsRead) {
            upsertChannel(channel)
        }
        if (dispatchEvent) {
            if (channel is GroupChannel) {
                broadcastGroupChannel { it.onReadStatusUpdated(channel, userEvent) }
                broadcastGroupChannel { it.onUnreadMemberStatusUpdated(channel) }
            } else if (channel is FeedChannel) {
                // Feed channels send the one-argument onReadStatusUpdated only to memoryQueue and
                // syncQueue.
                val block: (BaseChannelHandler) -> Unit = { it.onReadStatusUpdated(channel) }
                memoryQueue.broadcast(block)
                syncQueue.broadcast(block)
            }
        }
        // onChannelChanged goes out last, after the read-status events.
        if (didMarkAsRead) {
            broadcast(true) { it.onChannelChanged(channel) }
        }
    }

    private fun handleReceivedUnreadCommand(command: UserEventCommand, channel: BaseChannel?, cacheExisted: Boolean) {
        Logger2.dev("handleReceivedUnreadCommand(command: $command, channel: ${channel?.summarizedToString()}, cacheExisted: $cacheExisted)")
        // Unread commands apply to group channels only.
        if (channel !is GroupChannel) return
        val userEvent = command.userEvent ?: return
        val userId = userEvent.user.data.userId
        // For an uncached channel, the event counts as a change only when it is about the current
        // user. For a cached channel, the result of updateUnreadStatus replaces that guess, so a
        // cached channel whose status did not change broadcasts nothing.
        var didUpdate = userId == context.currentUser?.data?.userId
        if (cacheExisted) {
            didUpdate = channel.updateUnreadStatus(userEvent.timestamp, userId, true)
        }
        if (didUpdate) {
            upsertChannel(channel)
            broadcastGroupChannel { it.onUnreadStatusUpdated(channel, userEvent) }
            broadcastGroupChannel { it.onUnreadMemberStatusUpdated(channel) }
            broadcast(true) { it.onChannelChanged(channel) }
        }
    }

    private fun handleReceivedThreadInfoCommand(command: ThreadInfoCommand, channel: BaseChannel?) {
        // Same shape as the reaction path: feed channels are skipped, only cacheable channels are
        // stored, and the broadcast leaves out syncQueue.
        Logger2.dev("handleReceivedThreadInfoCommand(command: $command, channel: ${channel?.summarizedToString()})")
        if (channel == null || channel is FeedChannel) return
        if (channel.isCacheable()) {
            getChannelRepository().updateThreadInfo(channel.url, command.threadInfo)
        }
        broadcast(false) { it.onThreadInfoUpdated(channel, command.threadInfo) }
    }

    private fun handleChannelEvent(command: ChannelEventCommand, channel: BaseChannel, cacheExisted: Boolean) {
        val channelCategory = command.state.category
        Logger2.dev("handleChannelEvent(command: $command, category: $channelCategory, channel: ${channel.summarizedToString()})")
        // When the channel was already cached and the category asks for it, the channel is fetched
        // again, bypassing the cache and with shouldUpdateCache set. Otherwise the channel passed
        // in is used as it is.
        val renewedChannel = if (cacheExisted) {
            if (channelCategory.useWithoutCache())
                try {
                    getChannel(channel.channelType, true, channel.url, false, shouldUpdateCache = channelCategory.useWithoutCache())
                } catch (e: LogCategoryError) {
                    // If the fresh fetch fails, the whole event is dropped, with no update and no
                    // broadcast.
                    return
                }
            else channel
        } else channel
        when (channelCategory) {
            // region invite/join/freeze
            LogCategory.CHANNEL_INVITE -> handleInviteEvent(command, renewedChannel)

            LogCategory.CHANNEL_JOIN -> handleJoinEvent(command, renewedChannel)

            LogCategory.CHANNEL_HIDDEN -> handleHiddenEvent(command, renewedChannel)

            LogCategory.CHANNEL_UNHIDDEN -> handleUnhiddenEvent(command, renewedChannel)

            LogCategory.CHANNEL_LEAVE -> handleLeaveEvent(command, renewedChannel)

            LogCategory.CHANNEL_FREEZE, LogCategory.CHANNEL_UNFREEZE -> handleFreezeEvent(command, renewedChannel)

            LogCategory.CHANNEL_DECLINE_INVITE -> handleDeclineInviteEvent(command, renewedChannel)
            // endregion
            // region mute/ban
            LogCategory.USER_CHANNEL_MUTE, LogCategory.USER_CHANNEL_UNMUTE -> handleMuteEvent(command, renewedChannel)

            LogCategory.USER_CHANNEL_BAN, LogCategory.USER_CHANNEL_UNBAN -> handleBanEvent(command, renewedChannel)
            // endregion
            // region enter/exit
            LogCategory.CHANNEL_ENTER,
            LogCategory.CHANNEL_EXIT -> handleEnterExitEvent(command, renewedChannel)
            // endregion
            // region properties
            LogCategory.CHANNEL_PROP_CHANGED -> handleChannelPropChanged(command, renewedChannel)

            LogCategory.CHANNEL_META_DATA_CHANGED -> handleMetaDataEvent(command, renewedChannel)

            LogCategory.CHANNEL_META_COUNTERS_CHANGED -> handleMetaCountersEvent(command, renewedChannel)

            LogCategory.CHANNEL_PINNED_MESSAGE_UPDATED -> handlePinMessageUpdatedEvent(command, renewedChannel)
            // endregion
            LogCategory.TYPING_START, LogCategory.TYPING_END -> handleTypingEvent(command, renewedChannel)

            LogCategory.CHANNEL_OPERATOR_CHANGED -> handleOperatorChanged(command, renewedChannel)

            else -> {

            }
        }
    }

    private fun handleChannelEventCommandIfChannelNotExist(command: ChannelEventCommand) {
        val event = command.state
        Logger2.dev("handleChannelEventCommandIfChannelNotExist(event: $event)")
        // Only a deletion can be handled without a channel object, because it needs nothing but
        // the URL.
        when (event.category) {
            LogCategory.CHANNEL_DELETED -> {
                val url = event.channelUrl
                // The channel is removed from the entered open channels before the repository
                // deletes it without keeping messages (false). The type reported in the broadcast
                // is OPEN or GROUP, chosen only by isOpenChannel.
                if (event.isOpenChannel) {
                    OpenChannel.enteredChannels.remove(url)
                }
                getChannelRepository().deleteChannels(listOf(url), false)
                broadcast(true) { it.onChannelDeleted(event.channelUrl, if (event.isOpenChannel) ChannelType.OPEN else ChannelType.GROUP) }
            }
            else -> {

            }
        }
    }

    private fun handleMemberCountUpdated(command: MemberCountRequestCommand) {
        Logger2.dev("handleMemberCountUpdated(command: $command)")
        // Only channels already in the repository are counted, and nothing here upserts them.
        val groupChannelsToUpdate = arrayListOf<GroupChannel>()
        command.groupChannelMemberCounts.forEach { item ->
            (getChannelRepository().getChannel(item.channelUrl) as? GroupChannel)?.run {
                // A group channel is reported only when setMemberCount returned true and the
                // channel is distinct. An open channel found in the repository is always reported
                // after its count is set.
                if (this.setMemberCount(
                        item.memberCount,
                        item.joinedMemberCount
                    ) && isDistinct) {
                    groupChannelsToUpdate.add(this)
                }
            }
        }
        val openChannelsToUpdate = arrayListOf<OpenChannel>()
        command.openChannelParticipantCounts.forEach { item ->
            (getChannelRepository().getChannel(item.channelUrl) as? OpenChannel)?.run {
                participantCount = item.participantCount
                openChannelsToUpdate.add(this)
            }
        }
        if (groupChannelsToUpdate.isNotEmpty()) {
            broadcastGroupChannel { it.onChannelMemberCountChanged(groupChannelsToUpdate) }
        }
        if (openChannelsToUpdate.isNotEmpty()) {
            uiQueue.broadcast { it.onChannelParticipantCountChanged(openChannelsToUpdate) }
        }
    }

    private fun handlePollUpdateEvent(command: PollUpdateCommand, channel: BaseChannel?) {
        Logger2.dev("handlePollUpdateEvent(command: $command)")

        // Poll events skip feed channels and reach group channels through dbQueue and
        // dispatchQueue, and open channels through uiQueue.
        if (channel == null || channel is FeedChannel) return

        val pollJson = command.pollJson ?: return
        // An event with no status field is ignored.
        val status = JsonUtils.getStringOrNull(pollJson, "status") ?: return
        val isRemoved = status == "removed"
        if (isRemoved) {
            // A removed poll sends a deletion with its id. If the id is missing, nothing happens,
            // and the repository is not touched in this branch.
            JsonUtils.getNumber(pollJson, "id")?.let { pollId ->
                val deletedPollId = pollId.toLong()
                if (channel is GroupChannel) {
                    broadcastGroupChannel { it.onPollDeleted(channel, deletedPollId) }
                } else if (channel is OpenChannel) {
                    uiQueue.broadcast { it.onPollDeleted(channel, deletedPollId) }
                }
            }
        } else {
            // A missing id becomes -1 and a missing message_id becomes 0. The repository then
            // attaches the update to the message in that channel.
            val id = JsonUtils.getLongOrDefault(pollJson, "id", -1L)
            val messageId = JsonUtils.getLongOrDefault(pollJson, "message_id", 0L)
            val pollUpdate = MessageExtra(id, messageId, pollJson, 0)
            getChannelRepository().updatePollUpdateEventToMessage(channel.url, pollUpdate)
            if (channel is GroupChannel) {
                broadcastGroupChannel { it.onPollUpdated(channel, pollUpdate) }
            } else if (channel is OpenChannel) {
                uiQueue.broadcast { it.onPollUpdated(channel, pollUpdate) }
            }
        }
    }

    private fun handlePollVoteEvent(command: PollVoteCommand, channel: BaseChannel?) {
        Logger2.dev("handlePollVoteEvent(command: $command)")

        if (channel == null || channel is FeedChannel) return
        val pollVoteChange = command.json
        // Same defaults as poll updates: a missing poll_id becomes -1 and a missing message_id
        // becomes 0.
        val pollId = JsonUtils.getLongOrDefault(pollVoteChange, "poll_id", -1L)
        val messageId = JsonUtils.getLongOrDefault(pollVoteChange, "message_id", 0L)
        val pollVote = MessageExtra(pollId, messageId, pollVoteChange, 1)
        getChannelRepository().updatePollVoteEventToMessage(channel.url, pollVote)
        if (channel is GroupChannel) {
            broadcastGroupChannel { it.onPollVoted(channel, pollVote) }
        } else if (channel is OpenChannel) {
            uiQueue.broadcast { it.onPollVoted(channel, pollVote) }
        }
    }

    private fun handleUserEvent(command: ReceiveUserEventCommand) {
        Logger2.dev("handleUserEvent(command: $command)")
        when (command.userEvent.category) {
            UserEventCategory.USER_BLOCK, UserEventCategory.USER_UNBLOCK -> {
                // Both the blocker and the blockee must be present, or the event is ignored.
                val userDataA = command.userEvent.blocker ?: return
                val userA = UserInfo(userDataA)
                val userDataB = command.userEvent.blockee ?: return
                val userB = UserInfo(userDataB)
                val doBlock = (command.userEvent.category == UserEventCategory.USER_BLOCK)
                val channels = getChannelRepository().getAllChannels()
                // A LinkedHashSet, so a channel changed by both checks is upserted once, in the
                // order first seen.
                val modifiedChannels = LinkedHashSet<BaseChannel>()

                // If the current user is the blocker, the blockee's blocked state is updated in
                // every cached group. If the current user is the blockee, the blocker's state is
                // updated instead. Both checks run independently.
                if (context.currentUser?.data?.userId == userA.data.userId) {
                    context.currentUser?.update(userA)
                    for (channel in channels) {
                        GroupChannel.runOnGroup(channel) { target ->
                            if (target.updateBlockedMember(userB, doBlock)) modifiedChannels.add(channel)
                        }
                    }
                }
                if (context.currentUser?.data?.userId == userB.data.userId) {
                    context.currentUser?.update(userB)
                    for (channel in channels) {
                        GroupChannel.runOnGroup(channel) { target ->
                            if (target.updateBlockedMember(userA, doBlock)) modifiedChannels.add(channel)
                        }
                    }
                }
                // Changed channels go to memory and the database in one batch, and no handler is
                // notified.
                if (modifiedChannels.isNotEmpty()) {
                    upsertChannels(
                        modifiedChannels.toList(),
                        UpsertType.MEMORY_AND_DB
                    )
                }
            }

            else -> {
            }
        }
    }

    // endregion
    // region handleChannelEvent
    private fun handleInviteEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleInviteEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        // Open channels are ignored. Feed channels still reach the member and upsert steps below.
        if (channel is OpenChannel) return
        if (channel is GroupChannel && channel.isSuper) {
            // Super channels take their member count from the event's data, yet each invitee is
            // still added below.
            command.state.getData()?.let { append ->
                channel.updateMemberCount(append, command.state.timestamp)
            }
        }

        val inviter: UserInfo? = command.state.inviter
        val memberList = command.state.invitees

        // Invitees for which runOnGroup yields null are left out of both the cache update and the
        // broadcast.
        val inviteList = memberList.mapNotNull { member ->
            GroupChannel.runOnGroup(channel) { target -> target.addMember(member, command.state.timestamp) }
        }

        // update cache
        upsertUsers(listOfNotNull(inviter) + inviteList, command.state.timestamp)

        if (channel is GroupChannel) {
            with(channel) {
                command.state.isExclusive?.let {
                    isExclusive = it
                }
                command.state.isEphemeral?.let {
                    isEphemeral = it
                }
            }
        }
        // The channel is upserted for any non-open type, but only group channels send
        // onUserReceivedInvitation.
        upsertChannel(channel)

        if (channel is GroupChannel) {
            broadcastGroupChannel { it.onUserReceivedInvitation(channel, inviter, inviteList) }
        }
    }

    private fun handleJoinEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleJoinEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel !is GroupChannel) return
        val members = command.state.joinedMembers
        // A join with no members does nothing, not even the flag updates.
        if (members.isEmpty()) return

        if (channel.isSuper) {
            command.state.getData()?.let { append ->
                channel.updateMemberCount(append, command.state.timestamp)
            }
        }
        command.state.isExclusive?.let {
            channel.isExclusive = it
        }
        command.state.isEphemeral?.let {
            channel.isEphemeral = it
        }
        // In non-super channels, each member is added and the count refreshed one at a time. Super
        // channels rely on the count from the event data. The current user's own join sets the
        // member state to JOINED.
        members.forEach { member ->
            if (!channel.isSuper) {
                channel.addMember(member, command.state.timestamp)
                channel.refreshMemberCount()
            }
            if (context.currentUser?.data?.userId == member.data.userId) {
                channel.setMyMemberState(MemberState.JOINED)
            }
        }

        // update cache
        upsertUsers(members, command.state.timestamp)
        upsertChannel(channel)
        broadcastGroupChannel { it.onUserJoined(channel, members) }
        // onChannelMemberCountChanged goes out only for distinct channels.
        if (channel.isDistinct)
            broadcastGroupChannel { it.onChannelMemberCountChanged(listOf(channel)) }
    }

    private fun handleDeclineInviteEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleDeclineInviteEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is OpenChannel) return
        val inviter = command.state.inviter
        // With no invitee the event is ignored. The users are upserted for any non-open channel,
        // before the removal.
        val invitee = command.state.invitee ?: return

        upsertUsers(listOfNotNull(invitee, inviter), command.state.timestamp)
        // The upsert runs inside the same runOnGroup call that applies the removal.
        GroupChannel.runOnGroup(channel) { target ->
            target.removeInvitedMember(invitee, command.state.timestamp)
            upsertChannel(channel)
        }
        if (channel is GroupChannel) {
            broadcastGroupChannel { it.onUserDeclinedInvitation(channel, inviter, invitee) }
        }
    }

    private fun handleLeaveEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleLeaveEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel !is GroupChannel) return
        // The leave event must carry data about the leaving user.
        val appended = command.state.getData() ?: return
        val user = UserInfoRecord(context, appended)
        // update cache
        upsertUsers(listOf(user), command.state.timestamp)
        val channelJson = command.state.channelJson
        // A full channelJson wins. Without it, super channels recompute the count from the data,
        // and other channels remove the member and refresh the count.
        if (channelJson != null) {
            channel.applyChannelJson(channelJson)
        } else if (channel.isSuper) {
            channel.updateMemberCount(appended, command.state.timestamp)
        } else {
            channel.removeMember(user)
            channel.refreshMemberCount()
        }
        command.state.isExclusive?.let {
            channel.isExclusive = it
        }
        command.state.isEphemeral?.let {
            channel.isEphemeral = it
        }
        // When the current user leaves, unread counts and the invited and joined times are reset
        // before deciding whether to keep the channel.
        if (context.currentUser?.data?.userId == user.data.userId) {
            channel.setUnreadMessageCount(0)
            channel.setUnreadMentionCount(0)
            channel.invitedAt = 0L
            channel.joinedAt = 0L
            // left channels stay cached only when the local cache keeps them
            if (!context.terminated.get() && context.localCacheConfig?.includeLeftChannels == true) {
                channel.setMyMemberState(MemberState.LEFT)
                if (!context.terminated.get() && context.localCacheConfig?.persistLeftChannels == true)
                    upsertChannel(channel)
                else
                    getChannelRepository().deleteChannels(listOf(channel.url), channel.keepCachedMessages)
            } else {
                channel.setMyMemberState(MemberState.NONE)
                getChannelRepository().deleteChannels(listOf(channel.url), channel.keepCachedMessages)
            }
        } else {
            upsertChannel(channel)
        }
        // A user who leaves stops typing. onTypingStatusUpdated fires only if they were marked as
        // typing.
        val didUpdate = channel.setTyping(user, false)
        broadcastGroupChannel { it.onUserLeft(channel, user) }
        if (channel.isDistinct)
            broadcastGroupChannel { it.onChannelMemberCountChanged(listOf(channel)) }
        if (didUpdate) broadcastGroupChannel { it.onTypingStatusUpdated(channel) }
    }

    private fun handleTypingEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleTypingEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel !is GroupChannel) return
        val appended = command.state.getData() ?: return
        val user = UserInfo(context, appended)
        // update cache
        upsertUsers(listOf(user), command.state.timestamp)

        // TYPING_START sets the typing flag, and every other category routed here clears it. The
        // broadcast fires even if the state did not change.
        val isTyping = (command.state.category == LogCategory.TYPING_START)
        channel.setTyping(user, isTyping)
        broadcastGroupChannel { it.onTypingStatusUpdated(channel) }
    }

    private fun handleEnterExitEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleEnterExitEvent(event: ${command.state}, channel: ${channel.summarizedToString()}) participantCount: ${command.state.participantCount}")
        if (channel !is OpenChannel) return
        val appended = command.state.getData() ?: return
        val user = UserInfo(context, appended)
        // update cache
        upsertUsers(listOf(user), command.state.timestamp)
        // The participant count changes only when the event carries one, yet
        // onChannelParticipantCountChanged is always sent to uiQueue.
        command.state.participantCount?.let {
            channel.participantCount = it
        }
        val didEnter = (command.state.category == LogCategory.CHANNEL_ENTER)

        if (didEnter) {
            uiQueue.broadcast { it.onUserEntered(channel, user) }
        } else {
            uiQueue.broadcast { it.onUserExited(channel, user) }
        }
        uiQueue.broadcast { it.onChannelParticipantCountChanged(listOf(channel)) }
    }

    private fun handleMuteEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleMuteEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is FeedChannel) return
        val doMute = (command.state.category == LogCategory.USER_CHANNEL_MUTE)
        val appended = command.state.getData() ?: return
        // A muted user is wrapped as RestrictedUserInfo with MUTED; an unmuted user is a plain
        // UserInfo.
        val user = if (doMute) RestrictedUserInfo(
            context,
            appended,
            RestrictionType.MUTED
        ) else UserInfo(context, appended)
        // update cache
        upsertUsers(listOf(user), command.state.timestamp)

        // Only group channels record the mute and are upserted. Open channels are only notified.
        if (channel is GroupChannel) {
            channel.setMuted(user, doMute)
            upsertChannel(channel)
        }

        if (doMute) broadcast(false) { it.onUserMuted(channel, user) }
        else broadcast(false) { it.onUserUnmuted(channel, user) }
    }

    private fun handleBanEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleBanEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is FeedChannel) return
        val doBan = (command.state.category == LogCategory.USER_CHANNEL_BAN)
        val appended = command.state.getData() ?: return
        val user = if (doBan) RestrictedUserInfo(
            context,
            appended,
            RestrictionType.BANNED
        ) else UserInfo(context, appended)
        // update cache
        upsertUsers(listOf(user), command.state.timestamp)

        // A ban on a group channel removes the member the same way a leave does, including the
        // LEFT or NONE handling for the current user. An unban only broadcasts.
        if (doBan) {
            if (channel is GroupChannel) {
                if (channel.isSuper) {
                    channel.updateMemberCount(appended, command.state.timestamp)
                } else {
                    channel.removeMember(user)
                    channel.refreshMemberCount()
                }
                command.state.isExclusive?.let {
                    channel.isExclusive = it
                }
                command.state.isEphemeral?.let {
                    channel.isEphemeral = it
                }
                if (context.currentUser?.data?.userId == user.data.userId) {
                    channel.setUnreadMessageCount(0)
                    channel.setUnreadMentionCount(0)
                    channel.invitedAt = 0L
                    channel.joinedAt = 0L
                    // left channels stay cached only when the local cache keeps them
                    if (!context.terminated.get() && context.localCacheConfig?.includeLeftChannels == true) {
                        channel.setMyMemberState(MemberState.LEFT)
                        if (!context.terminated.get() && context.localCacheConfig?.persistLeftChannels == true)
                            upsertChannel(channel)
                        else
                            getChannelRepository().deleteChannels(listOf(channel.url), channel.keepCachedMessages)
                    } else {
                        channel.setMyMemberState(MemberState.NONE)
                        getChannelRepository().deleteChannels(listOf(channel.url), channel.keepCachedMessages)
                    }
                } else {
                    upsertChannel(channel)
                }
            } else {
                // channel is an open channel
                if (context.currentUser?.data?.userId == user.data.userId) {
                    // When the current user is banned from an open channel, it leaves the entered
                    // set, so later messages there are no longer delivered to handlers.
                    OpenChannel.enteredChannels.remove(channel.url)
                }
            }
        }
        if (doBan) broadcast(false) { it.onUserBanned(channel, user) }
        else broadcast(false) { it.onUserUnbanned(channel, user) }
    }

    private fun handleFreezeEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleFreezeEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is FeedChannel) return
        // When isFrozen is absent, the channel is neither changed nor stored, but the freeze or
        // unfreeze broadcast still follows the category.
        command.state.isFrozen?.let {
            channel.isFrozen = it
            upsertChannel(channel)
        }
        val doFreeze = command.state.category == LogCategory.CHANNEL_FREEZE
        if (doFreeze) broadcast(false) { it.onChannelFrozen(channel) }
        else broadcast(false) { it.onChannelUnfrozen(channel) }
    }

    private fun handlePinMessageUpdatedEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handlePinMessageUpdatedEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is FeedChannel) return
        val appended = command.state.getData() ?: return

        // When updatePinnedMessages reports no change, the method returns without storing or
        // broadcasting.
        if (channel.updatePinnedMessages(appended, command.state.timestamp)) {
            upsertChannel(channel)
        } else {
            return
        }
        if (channel is GroupChannel) {
            broadcastGroupChannel { it.onPinnedMessageUpdated(channel) }
            broadcastGroupChannel { it.onChannelChanged(channel) }
        } else if (channel is OpenChannel) {
            uiQueue.broadcast { it.onPinnedMessageUpdated(channel) }
            uiQueue.broadcast { it.onChannelChanged(channel) }
        }
    }

    private fun handleHiddenEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleHiddenEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel !is GroupChannel) return
        // When previous messages are hidden, unread counts are zeroed and the cached messages are
        // cleared. The call waits on get() for the clearing to finish.
        if (command.state.hidePreviousMessages) {
            channel.setUnreadMessageCount(0)
            channel.setUnreadMentionCount(0)
            try {
                val data = command.state.getData()
                channel.clearMessages(
                    if (data == null) MessageOffset(7, 0L, 0L)
                    else MessageOffset(
                        4,
                        JsonUtils.getLongOrDefault(data, "ts_message_offset", -1L),
                        JsonUtils.getLongOrDefault(data, "message_purge_offset", -1L)
                    ),
                    false
                ).get()
            } catch (e: Exception) {
                // a failed message cleanup does not stop hiding the channel
            }
        }
        // An absent allowAutoUnhide is treated the same as true.
        val hiddenState = when (command.state.allowAutoUnhide) {
            true -> HiddenState.HIDDEN_ALLOW_AUTO_UNHIDE
            false -> HiddenState.HIDDEN_PREVENT_AUTO_UNHIDE
            null -> HiddenState.HIDDEN_ALLOW_AUTO_UNHIDE
        }
        channel.setHiddenState(hiddenState)
        upsertChannel(channel)
        broadcastGroupChannel { it.onChannelHidden(channel) }
    }

    private fun handleUnhiddenEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleUnhiddenEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel !is GroupChannel) return
        channel.setHiddenState(HiddenState.UNHIDDEN)
        upsertChannel(channel)
        // Unhiding broadcasts onChannelChanged with force set to true, with no dedicated unhide
        // callback.
        broadcast(true) { it.onChannelChanged(channel) }
    }

    private fun handleMetaCountersEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleMetaCountersEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is FeedChannel) return

        // Meta counters are only relayed to handlers. The channel is neither changed nor stored.
        val created: Map<String, Int> = command.state.createdMetaCounters
        val updated: Map<String, Int> = command.state.updatedMetaCounters
        val deleted: List<String> = command.state.deletedMetaCounterKeys

        if (created.isNotEmpty()) broadcast(false) { it.onMetaCountersCreated(channel, created) }
        if (updated.isNotEmpty()) broadcast(false) { it.onMetaCountersUpdated(channel, updated) }

        if (deleted.isNotEmpty()) broadcast(false) { it.onMetaCountersDeleted(channel, deleted) }
    }

    private fun handleMetaDataEvent(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleMetaDataEvent(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is FeedChannel) return

        val created: Map<String, String> = command.state.createdMetaData
        val updated: Map<String, String> = command.state.updatedMetaData
        val deletedKeys: List<String> = command.state.deletedMetaDataKeys

        // Created and updated entries are merged with the event timestamp, one map after the
        // other.
        channel.updateMetaData(command.state.timestamp, created)
        channel.updateMetaData(command.state.timestamp, updated)
        val ts = command.state.timestamp
        if (deletedKeys.isNotEmpty()) {
            // drop the deleted keys from the cached metadata
            val metaDataCache = channel.metaData
            val removedMetaData = LinkedHashMap<String, Any>()
            // Deleted keys are removed while holding the lock on the channel's metadata map, so
            // they do not interleave with other code locking the same map.
            synchronized(metaDataCache) {
                for (key in deletedKeys.toList()) {
                    val removed = metaDataCache.remove(key)
                    if (removed != null) {
                        removedMetaData[key] = removed
                    }
                }
            }
        }

        // The channel is stored once if any of the three sets is non-empty. Each non-empty set
        // then gets its own broadcast.
        if (created.isNotEmpty() || updated.isNotEmpty() || deletedKeys.isNotEmpty())
            upsertChannel(channel)
        if (created.isNotEmpty()) broadcast(false) { it.onMetaDataCreated(channel, created) }
        if (updated.isNotEmpty()) broadcast(false) { it.onMetaDataUpdated(channel, updated) }
        if (deletedKeys.isNotEmpty()) broadcast(false) { it.onMetaDataDeleted(channel, deletedKeys) }
    }

    private fun handleOperatorChanged(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleOperatorChanged(event: ${command.state}, channel: ${channel.summarizedToString()})")
        if (channel is FeedChannel) return
        val operators = command.state.operators

        if (channel is GroupChannel) {
            // myRole becomes OPERATOR when the current user appears in the new operator list and
            // NONE otherwise. It is left untouched when there is no current user.
            context.currentUser?.let { currentUser ->
                channel.myRole =
                    if (operators.any { it.data.userId == currentUser.data.userId }) Role.OPERATOR else Role.NONE
            }
            channel.updateOperators(operators, command.state.timestamp)
        } else if (channel is OpenChannel) {
            channel.updateOperators(operators, command.state.timestamp)
        }
        upsertChannel(channel)

        broadcast(false) { it.onOperatorUpdated(channel) }
    }

    private fun handleChannelPropChanged(command: ChannelEventCommand, channel: BaseChannel) {
        Logger2.dev("handleChannelPropChanged(event: ${command.state}, channel: ${channel.summarizedToString()})")
        // The upsert happens only inside runOnGroup, but onChannelChanged is broadcast with force
        // set to true for every channel type.
        GroupChannel.runOnGroup(channel) {
            upsertChannel(channel)
        }
        broadcast(true) { it.onChannelChanged(channel) }
    }

    // endregion
    // region command handler
    fun broadcast(force: Boolean, block: (BaseChannelHandler) -> Unit) {
        // Queues are notified in a fixed order: dbQueue, memoryQueue, dispatchQueue, uiQueue, then
        // syncQueue when force is true.
        dbQueue.broadcast(block)
        memoryQueue.broadcast(block)
        dispatchQueue.broadcast(block)
        uiQueue.broadcast(block)
        if (force) {
            syncQueue.broadcast(block)
        }
    }

    /**
     * Used for events specific to group channels. Only dbQueue and dispatchQueue receive them.
     */
    fun broadcastGroupChannel(block: (BaseChannelHandler) -> Unit) {
        dbQueue.broadcast(block)
        dispatchQueue.broadcast(block)
    }

    fun broadcastInternal(block: (BaseChannelHandler) -> Unit) {
        dbQueue.broadcast(block)
        memoryQueue.broadcast(block)
        cacheQueue.broadcast(block)
    }

    /**
     * The handler's type decides its queue: InternalGroupChannelHandler goes to dbQueue,
     * FeedChannelHandler to memoryQueue, and anything else to cacheQueue.
     */
    fun subscribeInternal(key: String, handler: InternalHandler) {
        when (handler) {
            is InternalGroupChannelHandler -> dbQueue.subscribe(key, handler, false)
            is FeedChannelHandler -> memoryQueue.subscribe(key, handler, false)
            else -> cacheQueue.subscribe(key, handler, false)
        }
    }

    fun unsubscribe(key: String, isInternal: Boolean): BaseChannelHandler? {
        val handler: BaseChannelHandler?
        if (isInternal) {
            // An internal key is removed from all three internal queues. The result is the group
            // handler if there was one, otherwise the feed handler. Whatever cacheQueue returns is
            // discarded.
            val groupChannelHandler = dbQueue.unsubscribe(key) as InternalGroupChannelHandler?
            val feedChannelHandler = memoryQueue.unsubscribe(key) as FeedChannelHandler?
            cacheQueue.unsubscribe(key)
            handler = groupChannelHandler ?: feedChannelHandler
        } else {
            // A public key is removed from dispatchQueue, uiQueue and syncQueue. The uiQueue
            // result is discarded, and the group handler is preferred over the feed handler.
            val groupChannelHandler = dispatchQueue.unsubscribe(key) as GroupChannelHandler?
            uiQueue.unsubscribe(key)
            val feedChannelHandler = syncQueue.unsubscribe(key) as FeedChannelHandler?
            handler = groupChannelHandler ?: feedChannelHandler
        }
        return handler
    }
    // endregion

    fun getMessageSender(): MessageSender {
        return messageSenderLazy.value
    }

    /**
     * The local cache's jobs once connected, or logged in from the cache ([exception] is then the
     * connection's error): the stored pending and failed messages are loaded into memory once (the
     * pending ones registered for the auto-resender), the database is brought under its size limit
     * and, while connected, the channel sync starts (with its changelogs) and the auto-resender
     * resends what waits.
     */
    fun startLocalCachingJobs2(connectId: String, exception: LogCategoryError?) {
        Logger2.debug("[$connectId] startLocalCachingJobs. started: ${started.get()}, exception: $exception")
        // With the local cache disabled, none of these jobs run.
        if (!context.localCacheEnabled.get()) return
        val repository = getChannelRepository()
        val autoResend = getMessageSender().autoResender != null
        // The first call loads the stored messages. Each pending message whose channel is in the
        // repository is handed to resendIfPending, and only when an auto-resender exists.
        if (started.compareAndSet(false, true)) {
            repository.loadAllLocalMessages(autoResend)
            // The stored pending messages wait for the auto-resender.
            if (autoResend) repository.loadAllPendingMessages().forEach { message ->
                (repository.getChannel(message.channelUrl) as? BaseChannel)?.let { getMessageSender().resendIfPending(it, message) }
            }
        }
        // The database size check runs on every call, even when the connection failed.
        repository.reduceDbSizeIfExceedsMaxSize()
        // Channel sync and auto-resending start only when the connection succeeded.
        if (exception == null) {
            repository.startChannelSync(true)
            getMessageSender().startAutoResender()
        }
    }

    // region channel getters
    fun getChannel(channelType: ChannelType,
                   isConnected: Boolean,
                   channelUrl: String,
                   useCache: Boolean,
                   isDistinct: Boolean = false,
                   shouldUpdateCache: Boolean = false
    ): BaseChannel {
        Logger2.dev("getChannel url: $channelUrl internal: $isConnected, allowCache: $useCache")
        // An empty URL always throws, before the cache or network is touched.
        if (channelUrl.isEmpty()) {
            throw InvalidArgumentException("channelUrl shouldn't be empty.", 5).apply {
                Logger2.warn(message)
            }
        }

        if (useCache) {
            val cached = getChannelRepository().getChannel(channelUrl) as? BaseChannel
            // A dirty cached channel is skipped so that a fresh copy is fetched, but the error
            // path below may still return it.
            if (cached != null && !cached.isDirty) {
                Logger2.dev("fetching channel from cache: ${cached.url}")
                return cached
            }
        }

        val request = when (channelType) {
            ChannelType.OPEN -> OpenChannelRequest(channelUrl, isConnected, shouldUpdateCache)
            ChannelType.GROUP -> GroupChannelRequest(channelUrl, isConnected, isDistinct, shouldUpdateCache)
            ChannelType.FEED -> FeedChannelRequest(channelUrl, isConnected, shouldUpdateCache)
        }
        Logger2.dev("fetching channel from api: $channelUrl")

        // The request blocks on get(). On success, the JSON goes through createOrUpdateChannel and
        // then upsertChannel, and the stored channel is returned.
        return when (val apiResponse = requestQueue.send(request, null).get()) {
            is SuccessResponse -> {
                Logger2.dev("return from remote")
                val channelObject = apiResponse.value as JsonObject
                upsertChannel(getChannelRepository().createOrUpdateChannel(channelType, channelObject, false), UpsertType.MEMORY_AND_DB)
            }
            is ErrorResponse -> {
                // If the fetch fails and cache use was allowed, any cached copy is returned, even
                // a dirty one. For example, a dirty cached channel plus a network error returns
                // that dirty copy; with no cached copy, the response's exception is thrown.
                if (useCache) {
                    val cached = getChannelRepository().getChannel(channelUrl) as? BaseChannel
                    if (cached != null) {
                        Logger2.dev("remote failed. return dirty cache ${cached.url}")
                        return cached
                    }
                }
                throw apiResponse.exception
            }
        }
    }

    override fun createChannelInstance(type: ChannelType, obj: JsonObject): BaseChannel {
        Logger2.dev("createChannelInstance(type: $type, obj: $obj)")
        // Open channels get an empty operator list and then update(obj, true). Group and feed
        // channels are built from the JSON by their constructors alone.
        val channel = when (type) {
            ChannelType.OPEN -> OpenChannel(this, obj, context, getMessageSender()).apply {
                operatorList = ArrayList()
                update(obj, true)
            }
            ChannelType.GROUP -> GroupChannel(this, obj, context, getMessageSender())
            ChannelType.FEED -> FeedChannel(this, obj, context, getMessageSender())
        }
        return channel
    }

    fun getAppSettings(tsOrToken: TimestampOrToken): AppSettings? {
        Logger2.dev("getAppSettings() tsOrToken = [$tsOrToken]")
        // The request goes through the request queue of context.main, not through the requestQueue
        // field, and blocks on get(). A failure yields null instead of an exception.
        val queue = (context.main as ChatMain).getRequestQueue()
        return when (val result = queue.send(AppSettingsRequest(tsOrToken), null).get()) {
            is SuccessResponse -> {
                AppSettings(result.value as JsonObject)
            }
            is ErrorResponse -> {
                Logger2.dev("Failed to get app settings")
                null
            }
        }
    }

    fun getChannelRepository(): ChannelRepository {
        // Reading this value builds the repository on first use.
        return channelRepositoryLazy.value
    }

    /** The same repository, for the callers that read it as a property. */
    @get:JvmName("channelRepositoryValue")
    val channelRepository: ChannelRepository get() = channelRepositoryLazy.value
    // endregion

    fun upsertChannel(
        channel: BaseChannel, channelUpsertType: UpsertType = UpsertType.MEMORY_AND_DB): BaseChannel {
        // Returns the channel the repository gives back, which callers like getChannel pass on. By
        // default the channel is stored in memory and the database.
        Logger2.dev("upsertChannel: ${channel.url}, ${channel.summarizedToString()}, mode: $channelUpsertType")
        return getChannelRepository().upsertChannel(channel, channelUpsertType)
    }

    fun upsertChannels(channels: List<BaseChannel>, channelUpsertType: UpsertType): List<BaseChannel> {
        Logger2.dev("upsertChannels: ${channels.size}, mode: $channelUpsertType")
        return getChannelRepository().upsertChannels(channels, channelUpsertType)
    }

    fun upsertGroupChannels(channels: List<JsonObject>, channelUpsertType: UpsertType): ArrayList<String> {
        // In DB mode, plain instances are built without touching the repository's memory. In the
        // memory modes, the repository creates or updates its own channels. Either way, the stored
        // channels' URLs are returned.
        return upsertChannels(when (channelUpsertType) {
            UpsertType.DB -> {
                channels.map {
                    createChannelInstance(ChannelType.GROUP, it)
                }
            }
            UpsertType.MEMORY, UpsertType.MEMORY_AND_DB -> {
                getChannelRepository().createChannels(ChannelType.GROUP, channels)
            }
        }, channelUpsertType).mapTo(ArrayList()) {
            it.url
        }
    }

    fun upsertUsers(members: List<UserInfo>, updatedAt: Long) {
        // Each user is paired with the same updatedAt. The memory cache is updated synchronously.
        // The database write of the same list is queued on updateExecutor, so it may finish after
        // this method returns.
        val userChannels = members.map { member -> UserChannelEntry(member, updatedAt) }
        getChannelRepository().upsertUsers(userChannels, UpsertType.MEMORY)
        updateExecutor.submit {
            getChannelRepository().upsertUsers(userChannels, UpsertType.DB)
        }
    }
}
