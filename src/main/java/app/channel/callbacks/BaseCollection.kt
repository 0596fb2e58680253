/*
 * Keeps an ordered in-memory window of messages for one group channel around a start timestamp,
 * and reports changes to that window to an optional event handler. Channel and message events come
 * in through handlers subscribed to the channel manager. applyMessageUpsert sorts incoming
 * messages into add, update or delete against the window's bounds and paging flags, and the notify
 * methods dispatch the results. The lifecycle is read and written under one lock and moves from
 * CREATED through INITIALIZE_STARTED and INITIALIZED_CACHE to INITIALIZED; once DISPOSED, it never
 * changes again. init, the gap fills and teardown run on separate serial executors, and cleanUp2
 * shuts all of them down.
 */
package app.channel.callbacks

import com.sendbird.android.params.belongsTo
import com.sendbird.android.params.matches
import app.atomic.TimestampBox
import app.cache.MessageCache
import app.changelog.ChangeLogCallback
import app.channel.callbacks.ChangelogSyncRequest as CollectionResultHandler
import app.channel.callbacks.ConnectionStateHandler as CollectionHandler
import app.channel.callbacks.PostDisposeTask as CleanupTask
import app.channel.BaseChannel
import app.channel.ChannelType
import app.channel.GroupChannel
import app.collection.CollectionTask
import app.common.ChannelTasks
import app.concurrency.ExecutorFactory
import app.context.SendbirdContext
import dispatch.Dispatcher
import app.exception.ErrorDetail
import app.events.CollectionEventTask
import app.units.ResponseHandler
import app.executor.SerialExecutor
import app.executor.TimeoutScheduler
import app.device.DeviceIdProvider
import app.lifecycle.CollectionLifecycle
import app.log.Logger2
import app.channel3.ChannelManager
import app.message.BaseMessage
import app.message.ReplyType
import app.message.request.LoadSource
import app.handler.MessageCollectionInitHandler
import app.message.send.MessageRepository
import app.message.send.MessageSender
import com.sendbird.android.params.MessageCollectionCreateParams
import com.sendbird.android.params.MessageListParams
import app.changelog.ChangeLogCallback as PollChangeLogCallback
import prefs.PreferenceUtils
import app.request.Command2
import app.request.Observer
import cache.LocalCacheConfig
import app.result.UpsertResult
import app.retry.RetryPolicy
import app.stats.LocalCacheEventStat
import app.stats.MeasuredOn
import app.stats.StatEvent
import app.stats.StatsManager
import app.status.MessageStatusChange
import app.status.MessageStatusTransition
import sync.SyncPreferences
import app.timeout.TimeoutCallback
import app.user.MuteState as MutedState
import app.user.RestrictionInfo
import app.user.User
import chat.init.SendbirdChat
import chat.init.SortOrder
import com.rendania.rendania.utils.ActionCallbackPair
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The constructor fills every field, sets the paging flags and timestamp bounds from startTs, and
 * queues a collection task on the write executor. It then registers with the registrar and
 * subscribes three channel handlers whose IDs are derived from this instance.
 */
class BaseCollection constructor(
    context: SendbirdContext,
    channelManager: ChannelManager,
    messageManager: MessageSender,
    statCollectorManager: StatsManager,
    collectionRegistrar: CollectionRegistrar,
    userId: String,
    channel: GroupChannel,
    params: MessageCollectionCreateParams
) {
    internal val context: SendbirdContext

    val collectionManager: ChannelManager
    private val statCollector: StatsManager
    /**
     * The registrar is called with CollectionRegistration(this, 0) during construction and with
     * CollectionRegistration(this, 1) in unregister.
     */
    private val eventProcessor: (CollectionRegistration) -> Unit
    /**
     * This is the target of every Dispatcher call for collection and message events. It comes from
     * params, and cleanUp2 sets it to null; notifyCacheUpsertResults2 returns early when it is
     * null.
     */
    var eventHandler: ActionCallbackPair? = null
    internal val userId: String
    /**
     * A random UUID for each instance, attached to every LocalCacheEventStat so stats from one
     * collection can be grouped.
     */
    private val sessionId: String
    internal val className: String by lazy { javaClass.simpleName }

    private val messageRepository: MessageRepository
    /**
     * The sort order follows messageListParams.reverse: DESC when it is true, ASC otherwise.
     */
    val messageCache: MessageCache
    /**
     * refreshChannel2 replaces this when a refresh succeeds; all URL checks compare against its
     * current value.
     */
    internal var channel: BaseChannel

    internal val instanceId: String
    private val collectionChannelHandlerId: String
    private val feedChannelHandlerId: String

    /**
     * Only read or written while holding lock, through the lifecycle getter, setLifecycle and
     * init's start check.
     */
    private var currentLifecycle: CollectionLifecycle
    val collectionListener: CollectionHandler
    private val messageListParams: MessageListParams
    internal val messageParams: MessageListParams get() = messageListParams

    internal fun getMessageRepository(): MessageRepository = messageRepository
    internal val isReversed: Boolean
    /**
     * The anchor for loading and for counting messages before and after. Long.MAX_VALUE and 0 are
     * special-cased when the bounds and hasNext are set up.
     */
    internal val startTs: Long

    /**
     * Volatile because updateHasNext and cleanUp2 write it from executor threads while
     * applyMessageUpsert and hasPreviousMessages read it.
     */
    @Volatile
    internal var hasPrevious: Boolean

    @Volatile
    internal var hasNext: Boolean
    /**
     * Fallback window bounds that applyMessageUpsert uses when the cache has no oldest or newest
     * message. updateGapTimestamps moves them to the cache's ends.
     */
    internal val oldestTimestamp: TimestampBox
    internal val latestTimestamp: TimestampBox
    private val lock: Any
    /**
     * Four serial executors. Writes, next-gap fills, previous-gap fills and hit-gap work each
     * queue apart, so a fill in one direction never waits behind the other; cleanUp2 shuts down
     * all four.
     */
    internal val writeExecutor: SerialExecutor
    private val nextGapExecutor: SerialExecutor
    private val prevGapExecutor: SerialExecutor
    val hitGapExecutor: SerialExecutor
    internal val reconnectListener: ChannelEventHandler

    /**
     * At most one mute timer is live: createTimeoutScheduler cancels the old one before making a
     * new one, and stopTimeoutScheduler cancels it and clears it.
     */
    private var timeoutScheduler: TimeoutScheduler? = null

    /**
     * Set by init and reported by name in local cache stats; it is null until init runs.
     */
    @Volatile
    var lastSourceType: SyncStrategy? = null

    private val messageGroupChannelHandlerId: String
    /**
     * A preference key built from the channel URL, so each channel keeps its own stored poll
     * token.
     */
    internal val lastSyncedPollTokenKey: String
    var lastSyncedPollToken: String?
    var pollToken: String? = null

    init {
        this.context = context
        collectionManager = channelManager
        statCollector = statCollectorManager
        eventProcessor = collectionRegistrar
        this.userId = userId
        // instanceId is part of two handler IDs, so subscribe and unsubscribe use matching keys
        // for this instance only.
        instanceId = DeviceIdProvider.generateId()
        collectionChannelHandlerId = "COLLECTION_CHANNEL_HANDLER_ID_$instanceId"
        feedChannelHandlerId = "COLLECTION_FEED_CHANNEL_HANDLER_ID_$instanceId"
        currentLifecycle = CollectionLifecycle.CREATED
        lock = Any()
        collectionListener = CollectionHandler(this)
        Logger2.info("Creating collection(${javaClass.simpleName}) for user: $userId. InstanceId: $instanceId")

        this.channel = channel
        messageListParams = params.messageParams
        startTs = params.startTs
        this.isReversed = params.isReversed
        eventHandler = params.collectionHandler
        sessionId = UUID.randomUUID().toString()

        messageRepository = MessageRepository(
            context,
            this.channel,
            messageListParams,
            channelManager,
            messageManager
        )
        messageCache = MessageCache(if (messageListParams.reverse) SortOrder.DESC else SortOrder.ASC)
        writeExecutor = ExecutorFactory.create("mc-w")
        nextGapExecutor = ExecutorFactory.create("mc-ngap")
        prevGapExecutor = ExecutorFactory.create("mc-pgap")
        hitGapExecutor = ExecutorFactory.create("mc-hgap")

        // hasNext starts false only when startTs is Long.MAX_VALUE. For example, startTs 1000
        // gives hasNext true, oldest 1000 and latest 1000. startTs Long.MAX_VALUE gives oldest
        // Long.MAX_VALUE and latest 0. startTs 0 gives oldest Long.MAX_VALUE and latest 0.
        hasNext = startTs != Long.MAX_VALUE
        hasPrevious = true

        oldestTimestamp = TimestampBox(Long.MAX_VALUE).apply {
            set(if (startTs != 0L) startTs else Long.MAX_VALUE)
        }
        latestTimestamp = TimestampBox(0L).apply {
            set(if (startTs == Long.MAX_VALUE) 0L else startTs)
        }
        // Kept as a field; it is not subscribed in this constructor.
        reconnectListener = ChannelEventHandler(this, 1)

        setLifecycle(CollectionLifecycle.CREATED)
        // Queued on the write executor, so it runs before any later write task such as init's load
        // or checkMuted's task.
        app.tasks2.ChannelTasks.submit(writeExecutor, CollectionTask(context, this, channelManager, 2))

        // This ID uses the identity hash instead of instanceId, and unregister removes it with the
        // same string.
        messageGroupChannelHandlerId = "MESSAGE_COLLECTION_GROUP_CHANNEL_HANDLER_ID_" + System.identityHashCode(this)
        lastSyncedPollTokenKey = "LAST_SYNCED_POLL_TOKEN_" + (this.channel as GroupChannel).url

        // Registration happens before the subscriptions, so the registrar knows the collection
        // before any channel events can reach it.
        eventProcessor(CollectionRegistration(this, 0))
        channelManager.subscribeInternal(collectionChannelHandlerId, ChannelEventHandler(this, 0))
        channelManager.subscribeInternal(feedChannelHandlerId, FeedChannelSender(this))
        channelManager.subscribeInternal(messageGroupChannelHandlerId, ChannelEventHandler(this, LocalMessageHandler(this)))

        // The stored token is written back when present and cleared when missing.
        val preferences = SyncPreferences.shared
        // The token is read back into the field, so it survives across collection instances for
        // the same channel.
        val storedToken = PreferenceUtils.getString(preferences, lastSyncedPollTokenKey)
        lastSyncedPollToken = storedToken
        if (storedToken == null) {
            PreferenceUtils.remove(preferences, lastSyncedPollTokenKey)
        } else {
            PreferenceUtils.putString(preferences, lastSyncedPollTokenKey, storedToken)
        }
    }

    /**
     * When the leaving user is the current session user, the channel is handled as deleted: the
     * mute timer stops and a collection event is sent. With any other user, or with no session, it
     * is handled as a channel update.
     */
    fun onLeaveChannel(
        source: FeedEvent,
        detail: ChannelTasks,
        channel: BaseChannel,
        user: User
    ) {
        Logger2.info("onLeaveChannel() source: $source, detail: $detail, channel: ${channel.url}, user: ${user.data.userId}")
        val currentUser = SendbirdChat.sessionOrNull
        if (currentUser != null && currentUser.data.userId == user.data.userId) {
            onChannelDeleted2(source, detail, channel.url, channel.channelType)
        } else {
            onChannelUpdated2(source, detail, channel)
        }
    }

    fun onMessageUpdated(
        collectionEventSource: FeedEvent,
        channel: BaseChannel,
        messages: List<BaseMessage>
    ) {
        Logger2.debug(">> $className::onMessageUpdated($collectionEventSource, ${channel.url}, ${messages.map { it.describe() }}). currentChannel: ${this.channel.url}")

        // Events for any other channel URL are dropped before the cache is touched.
        if (!isCurrentChannel(channel.url)) return

        // The cache is changed first, and only the resulting add, update and delete lists are
        // passed on to the handler.
        val updateResult = applyMessageUpsert(collectionEventSource, messages)
        notifyCacheUpsertResults2(updateResult)
    }

    /**
     * A positive duration starts a timer. A null restriction or a duration of zero or less stops
     * any running one.
     */
    fun onCurrentUserMuteChanged(restrictionInfo: RestrictionInfo?) {
        Logger2.debug("onCurrentUserMuteChanged. restrictionInfo: $restrictionInfo")
        if (restrictionInfo != null && restrictionInfo.durationMillis > 0L) {
            createTimeoutScheduler(restrictionInfo.durationMillis, CollectionResultHandler(this, 1))
        } else {
            stopTimeoutScheduler()
        }
    }

    /**
     * Cancels the previous timer first, so only the newest restriction is timed. The delay adds
     * 1000 to the timeout, so a timeout of 5000 gives 6000, and that value is passed as both delay
     * arguments.
     */
    fun createTimeoutScheduler(timeout: Long, callback: ResponseHandler) {
        Logger2.debug("createTimeoutScheduler. timeout: $timeout, previous: $timeoutScheduler")
        timeoutScheduler?.cancel(true)
        val delay = timeout + 1000
        timeoutScheduler = TimeoutScheduler(
            "bmc-auh",
            delay,
            delay,
            false,
            TimeoutCallback(3, this, callback),
            null
        ).apply {
            // The scheduler starts at once; it does not wait for a later call.
            execute()
        }
    }

    /**
     * Does nothing when ChannelTasks.isAvailable reports that the next-gap executor cannot take
     * work. Loading further after the fill is requested only for a prefetch while hasNext holds:
     * prefetch with hasNext false gives false.
     */
    fun fillNextGap2(oldestTs: Long, targetTs: Long, isPrefetch: Boolean) {
        Logger2.debug(">> $className::fillNextGap(). isPrefetch: $isPrefetch, oldestTs=$oldestTs, targetTs=$targetTs, hasNext: $hasNext")
        if (!app.tasks2.ChannelTasks.isAvailable(nextGapExecutor.delegate)) return

        val loadNextAfterFill = isPrefetch && hasNext
        app.tasks2.ChannelTasks.submit(nextGapExecutor, FillNextGapTask(oldestTs, loadNextAfterFill, this, targetTs))
    }

    fun fillPreviousGap2(oldestTs: Long, latestTs: Long) {
        Logger2.debug(">> $className::fillPreviousGap(). oldestTs=$oldestTs, latestTs=$latestTs")
        // Like the next-gap fill, this is skipped when the previous-gap executor cannot take work.
        if (!app.tasks2.ChannelTasks.isAvailable(prevGapExecutor.delegate)) return
        // When both timestamps are equal, there is no range between them to fill, so no task is
        // queued.
        if (oldestTs == latestTs) {
            Logger2.debug(">> $className::fillPreviousGap(). oldestTs is same as latestTs. stopping.")
            return
        }
        app.tasks2.ChannelTasks.submit(prevGapExecutor, FillPreviousGapTask(latestTs, this, oldestTs))
    }

    /**
     * Throws code 800600 after dispose and 800100 in CREATED or INITIALIZED_CACHE. Any other state
     * that is not INITIALIZED, such as INITIALIZE_STARTED, returns without an error.
     */
    @Throws(ErrorDetail::class)
    fun checkInitialized() {
        if (!isInitialized) {
            when (lifecycle) {
                CollectionLifecycle.DISPOSED -> throw ErrorDetail("Collection has been disposed.", 800600)
                CollectionLifecycle.INITIALIZED_CACHE, CollectionLifecycle.CREATED -> throw ErrorDetail("Collection has not been initialized.", 800100)
                else -> {
                }
            }
        }
    }

    /**
     * Fetches the group channel by URL through the channel manager. On success it replaces channel
     * and reports. On failure, only error codes listed in RetryPolicy.codes are reported; any
     * other code returns with no event, and channel is left unchanged.
     */
    fun refreshChannel2(source: FeedEvent, detail: ChannelTasks) {
        Logger2.debug("refreshChannel. $source")
        val refreshed: GroupChannel
        try {
            refreshed = collectionManager.getChannel(
                ChannelType.GROUP,
                true,
                (channel as GroupChannel).url,
                false,
                false
            ) as GroupChannel
        } catch (e: ErrorDetail) {
            val code = e.code
            Logger2.info(">> $className::refreshChannel(). e: $code")
            if (RetryPolicy.codes.contains(code)) {
                handleRefreshResult(source, detail, e)
            }
            return
        }
        this.channel = refreshed
        handleRefreshResult(source, detail, null)
    }

    /**
     * An error makes the collection send a plain collection event for the current URL. Success
     * runs a CollectionEventTask against the refreshed group channel.
     */
    fun handleRefreshResult(
        source: FeedEvent,
        detail: ChannelTasks,
        error: ErrorDetail?
    ) {
        if (error != null) {
            notifyCollectionEvent(source, detail, channel.url)
        } else {
            GroupChannel.runOnGroup(channel, CollectionEventTask(this, source, detail, 9))
        }
    }

    /**
     * Message change logs are requested only once the collection is initialized. Poll change logs
     * are requested every time.
     */
    fun requestChangeLogs2() {
        Logger2.debug(">> $className::requestChangeLogs()")

        if (isInitialized) {
            messageRepository.requestMessageChangeLogs(ChangeLogCallback(17, this), CollectionResultHandler(this, 0))
        }

        messageRepository.requestPollChangeLogs(PollChangeLogCallback(18, this), CollectionResultHandler(this, 4))
    }

    /**
     * Sorts each message into one action. With an empty cache, it is ADD when it matches the list
     * params and NONE otherwise. With a non-empty cache, a matching message inside [oldest,
     * latest] is added or updated. Below oldest it counts only once hasPrevious is false, and
     * above latest only once hasNext is false. A cached message that no longer fits is DELETE.
     * Example: cache 100..200, hasPrevious true, hasNext false. A new message at 250 is ADD, a new
     * one at 50 is NONE, and a cached one at 50 is DELETE.
     */
    fun applyMessageUpsert(
        source: FeedEvent,
        messages: List<BaseMessage>
    ): UpsertResult {
        Logger2.info("source: $source, messages: ${messages.size}")
        // A LinkedHashMap keeps messages in arrival order within each action's list.
        val grouped = LinkedHashMap<ChangeAction, MutableList<BaseMessage>>()
        messages.forEach { message ->
            val belongsTo = messageListParams.belongsTo(message)
            val action = when {
                messageCache.isEmpty -> if (belongsTo) ChangeAction.ADD else ChangeAction.NONE
                else -> {
                    // Membership is checked while holding the cache's monitor.
                    val contains = synchronized(messageCache) { messageCache.messageSet.contains(message) }
                    Logger2.info("++ contains = $contains, belongsTo = $belongsTo")
                    if (belongsTo) {
                        val messageTs = message.timestamp
                        val oldestTs = messageCache.oldest?.timestamp ?: oldestTimestamp.get()
                        val latestTs = messageCache.newest?.timestamp ?: latestTimestamp.get()
                        val shouldAdd = oldestTs <= messageTs && messageTs <= latestTs
                                || messageTs <= oldestTs && !hasPrevious
                                || messageTs >= latestTs && !hasNext
                        Logger2.info("shouldAddMessageToView(). message: ${message.describe()}, oldestMessage: ${messageCache.oldest?.describe()}, oldest/latestTs: [$oldestTs/$latestTs], shouldAdd: $shouldAdd")
                        when {
                            shouldAdd -> if (contains) ChangeAction.UPDATE else ChangeAction.ADD
                            else -> if (contains) ChangeAction.DELETE else ChangeAction.NONE
                        }
                    } else {
                        if (contains) ChangeAction.DELETE else ChangeAction.NONE
                    }
                }
            }
            grouped.getOrPut(action) { ArrayList() }.add(message)
        }

        // Messages classed as NONE are dropped here and never reach the cache or the handler.
        val added = grouped[ChangeAction.ADD] ?: emptyList()
        val updated = grouped[ChangeAction.UPDATE]?.toMutableList() ?: ArrayList()
        val deleted = grouped[ChangeAction.DELETE] ?: emptyList()

        if (messageListParams.replyType != ReplyType.NONE) {
            messageListParams.payloadFilter.includeParentMessageInfo
        }

        // The cache applies adds, then updates, then removals, in that order.
        messageCache.addMessages(added)
        messageCache.updateMessages(updated)
        messageCache.removeMessages(deleted)

        return UpsertResult(source, added, updated, deleted)
    }

    /**
     * Nothing is sent without an event handler. Before INITIALIZED, results pass only after
     * lifecycle.initializeStarted() holds and only for local-message sources. Adds, updates and
     * deletes are sent in that order, each through its own notify method, which checks the same
     * gate again. CacheUpsertCallback is dispatched only when at least one list is non-empty.
     */
    fun notifyCacheUpsertResults2(result: UpsertResult) {
        Logger2.verbose(">> $className::notifyCacheUpsertResults(). live: $isInitialized")
        if (this.eventHandler == null) return
        val localSource = result.source
        if (!isInitialized) {
            if (!lifecycle.initializeStarted()) return
            if (!isLocalSource(localSource)) return
            Logger2.info("init started. local source: ${localSource}")
        }
        val logSource = localSource.toString()
        val added = result.added
        val updated = result.updated
        Logger2.info(">> $className::notifyCacheUpsertResults(). context: $logSource, added: ${added.size}, updated: ${updated.size}, deleted: ${result.deleted.size}")
        if (added.isNotEmpty()) {
            notifyMessagesAdded(localSource, added, false)
        }
        if (updated.isNotEmpty()) {
            notifyMessagesUpdated(localSource, updated, false)
        }
        val deleted = result.deleted
        if (deleted.isNotEmpty()) {
            notifyMessagesDeleted(localSource, deleted, false)
        }
        if (added.isNotEmpty()
            || updated.isNotEmpty()
            || result.deleted.isNotEmpty()
        ) {
            Dispatcher.dispatch(this, CacheUpsertCallback(0, this, result))
        }
    }

    /**
     * An empty list sends nothing. Before INITIALIZED, only local sources pass, and only once init
     * has started.
     */
    fun notifyMessagesDeleted(
        collectionEventSource: FeedEvent,
        messages: List<BaseMessage>,
        isLive: Boolean
    ) {
        Logger2.info("source: $collectionEventSource, messages: ${messages.size}")
        if (messages.isEmpty()) return
        if (!isInitialized) {
            if (!lifecycle.initializeStarted()) return
            if (!isLocalSource(collectionEventSource)) return
            Logger2.info("init started. local source: ${collectionEventSource}")
        }
        Dispatcher.dispatch(eventHandler, ChannelCollectionLambda(channel, collectionEventSource, messages, 1))
        if (isLive) {
            isLocalSource(collectionEventSource)
        }
    }

    /**
     * The mute state for the current channel is updated from the group channel's flag, where null
     * counts as false. This happens even before init; the event itself is dispatched only once
     * initialized. The dispatched event carries the channelUrl argument, while the mute update
     * uses this.channel's URL.
     */
    fun notifyCollectionEvent(
        collectionEventSource: FeedEvent,
        eventDetail: ChannelTasks,
        channelUrl: String
    ) {
        Logger2.info("source: $collectionEventSource, detail: $eventDetail")
        val flag = GroupChannel.runOnGroup(channel, ChannelFlagReader.instance) as Boolean?
        val isMasterCaller = flag ?: false
        collectionManager.getChannelRepository().updateMuteState(channel.url, isMasterCaller)

        if (!isInitialized) return
        Dispatcher.dispatch(eventHandler, CollectionEventTask(collectionEventSource, eventDetail, channelUrl, 8))
    }

    /**
     * Same gate as the other notify methods. Each message gets applyConfig with the params'
     * payload filter before it is dispatched to the handler.
     */
    fun notifyMessagesAdded(context: FeedEvent, messages: List<BaseMessage>, isLive: Boolean) {
        Logger2.info("source: $context, messages: ${messages.size}")
        if (messages.isEmpty()) return
        if (!isInitialized) {
            if (!lifecycle.initializeStarted()) return
            if (!isLocalSource(context)) return
            Logger2.info("init started. local source: ${context}")
        }
        messages.forEach { message -> message.applyConfig(messageListParams.payloadFilter) }
        Dispatcher.dispatch(eventHandler, ChannelCollectionLambda(channel, context, messages, 0))
        if (isLive) {
            isLocalSource(context)
        }
    }

    /**
     * Like notifyMessagesAdded, but dispatched as an update; the payload filter is applied here
     * too.
     */
    fun notifyMessagesUpdated(
        collectionEventSource: FeedEvent,
        messages: List<BaseMessage>,
        isLive: Boolean
    ) {
        Logger2.info("source: $collectionEventSource, messages: ${messages.size}")
        if (messages.isEmpty()) return
        if (!isInitialized) {
            if (!lifecycle.initializeStarted()) return
            if (!isLocalSource(collectionEventSource)) return
            Logger2.info("init started. local source: ${collectionEventSource}")
        }
        messages.forEach { message -> message.applyConfig(messageListParams.payloadFilter) }
        Dispatcher.dispatch(eventHandler, ChannelCollectionLambda(channel, collectionEventSource, messages, 2))
        if (isLive) {
            isLocalSource(collectionEventSource)
        }
    }

    /**
     * A plain string comparison with the URL of the channel the collection holds now, which
     * changes after a refresh.
     */
    fun isCurrentChannel(channelUrl: String): Boolean {
        return channelUrl == channel.url
    }

    fun onChannelDeleted2(
        collectionEventSource: FeedEvent,
        eventDetail: ChannelTasks,
        channelUrl: String,
        channelType: ChannelType
    ) {
        Logger2.debug(">> $className::onChannelDeleted() source=$collectionEventSource, detail=$eventDetail")
        // The mute timer is stopped before the event is sent, so no timer callback runs for a
        // deleted channel.
        if (isCurrentChannel(channelUrl)) {
            stopTimeoutScheduler()
            notifyCollectionEvent(collectionEventSource, eventDetail, channelUrl)
        }
    }

    /**
     * Updates for other channels are ignored, and unlike notifyCollectionEvent, no mute state is
     * changed.
     */
    fun onChannelUpdated2(
        collectionEventSource: FeedEvent,
        eventDetail: ChannelTasks,
        channel: BaseChannel
    ) {
        Logger2.debug(">> $className::onChannelUpdated() source=$collectionEventSource, detail: $eventDetail")
        if (!isCurrentChannel(channel.url)) return
        notifyChannelUpdate(collectionEventSource, eventDetail)
    }

    fun notifyChannelUpdate(collectionEventSource: FeedEvent, eventDetail: ChannelTasks) {
        Logger2.info("source: $collectionEventSource, detail: $eventDetail")
        // Before INITIALIZED, channel updates are dropped, not queued.
        if (!isInitialized) return
        Dispatcher.dispatch(eventHandler, CollectionEventTask(channel, collectionEventSource, eventDetail, 10))
    }

    /**
     * Sends the command through the channel repository, and the result goes to a result handler
     * bound to this collection.
     */
    fun runBackSync(request: Command2) {
        Logger2.debug("runBackSync: $request")
        @Suppress("UNCHECKED_CAST")
        collectionManager.getChannelRepository().sendCommand(request, CollectionResultHandler(this, 2) as Observer<Any?>)
    }

    /**
     * Only group channels are checked. The task runs on the write executor, so it is ordered after
     * any earlier write task.
     */
    fun checkMuted(expectedMutedState: MutedState) {
        Logger2.debug("checkMuted. expectedMutedState: $expectedMutedState")
        val channel = this.channel
        if (channel !is GroupChannel) return
        app.tasks2.ChannelTasks.submit(writeExecutor, CollectionTask(this, expectedMutedState, channel, 4))
    }

    /**
     * A stat is recorded only when local caching is enabled. When no cache config is set, maxSize
     * comes from a default LocalCacheConfig; the source type name is null before init.
     */
    fun appendLocalCacheEventStat2(measuredOn: MeasuredOn, event: StatEvent) {
        val useCache = context.localCacheEnabled.get()
        Logger2.info("appendLocalCacheEventStat(measuredOn: $measuredOn, event: $event, useCache: $useCache).")
        if (!useCache) return

        statCollector.appendStat(
            LocalCacheEventStat(
                channel.url,
                startTs,
                measuredOn,
                event,
                (context.localCacheConfig ?: LocalCacheConfig()).maxSize,
                lastSourceType?.name,
                true,
                sessionId
            )
        )
    }

    /**
     * Starts the collection as [strategy] says (the cached messages around the start first, then
     * the server's replace them), on the write executor: the cached page goes to [handler]'s
     * onCacheResult, then the server's page to onApiResult, or the server's error. Only a created
     * collection starts; otherwise [handler] is told the error.
     */
    fun init(strategy: SyncStrategy, handler: MessageCollectionInitHandler?) {
        // The check and the move to INITIALIZE_STARTED happen together under the lock, so only one
        // init call goes ahead. A later call gets error 800100 on both callbacks.
        synchronized(lock) {
            if (currentLifecycle != CollectionLifecycle.CREATED) {
                val e = ErrorDetail("Collection has already been initialized.", 800100)
                Dispatcher.dispatch(handler) { it.onCacheResult(null, e); it.onApiResult(null, e) }
                return
            }
            currentLifecycle = CollectionLifecycle.INITIALIZE_STARTED
        }
        lastSourceType = strategy
        app.tasks2.ChannelTasks.submit(writeExecutor, Runnable {
            // A failed cache read becomes an empty list, and loading goes on to the server.
            val cached = try {
                messageRepository.loadPreviousAndNextFromCache2(startTs).messages
            } catch (e: Exception) {
                Logger2.warn("init: cache load failed: $e")
                mutableListOf()
            }
            messageCache.addMessages(cached)
            // The bounds follow the cached page before the handler sees it, so events that arrive
            // in between are classed against that page.
            updateGapTimestamps()
            setLifecycle(CollectionLifecycle.INITIALIZED_CACHE)
            Dispatcher.dispatch(handler) { it.onCacheResult(cached, null) }

            // If the server call fails, the lifecycle stays INITIALIZED_CACHE. Exceptions that are
            // not ErrorDetail are wrapped with code 800120 and the exception's message.
            val result = try {
                messageRepository.loadMessagesWithoutCache2(channel, startTs, messageListParams, true, LoadSource.EXTERNAL)
            } catch (e: Exception) {
                val error = e as? ErrorDetail ?: ErrorDetail(e.message, 800120)
                Dispatcher.dispatch(handler) { it.onApiResult(null, error) }
                return@Runnable
            }
            // The server's page replaces the cached one.
            messageCache.removeMessages(cached)
            messageCache.addMessages(result.messagePage.messages)
            // Starts with the server page, and updateHasNext may add further cached messages after
            // the newest.
            val pending = PendingMessages(result.messagePage.messages, emptyList())
            updateHasNext(result.messagePage.hasNext, pending)
            // INITIALIZED is set before notifyMessagesAdded, so that method's isInitialized gate
            // lets the page through. After a dispose the set is ignored.
            setLifecycle(CollectionLifecycle.INITIALIZED)
            val messages = pending.messages.filterNotNull()
            // The collection's handler takes the server's page as added (the conversation shows it from there).
            notifyMessagesAdded(FeedEvent.MESSAGE_FILL, messages, false)
            Dispatcher.dispatch(handler) { it.onApiResult(messages, null) }
        })
    }

    /** Ends the collection: it leaves the channel manager and stops its work. */
    fun dispose() {
        // Passing false also queues the post-dispose cleanup task.
        Logger2.info("dispose: $instanceId")
        cleanUp2(false)
    }

    /**
     * Only INITIALIZED counts; INITIALIZED_CACHE and INITIALIZE_STARTED do not. Each read is
     * logged.
     */
    val isInitialized: Boolean
        get() {
            Logger2.info("BaseCollection lifecycle: $lifecycle")
            return lifecycle == CollectionLifecycle.INITIALIZED
        }

    val lifecycle: CollectionLifecycle
        get() = synchronized(lock) { currentLifecycle }

    /**
     * Returns false until lifecycle.initializeCache() holds, whatever hasPrevious says.
     */
    fun hasPreviousMessages(): Boolean {
        return if (!lifecycle.initializeCache()) {
            Logger2.warn("Collection is not initialized.")
            false
        } else {
            hasPrevious
        }
    }

    /**
     * DISPOSED is terminal, so for example a background init step that finishes after dispose
     * cannot bring the collection back to life.
     */
    fun setLifecycle(collectionLifecycle: CollectionLifecycle) {
        synchronized(lock) {
            Logger2.info("set lifeCycle: $collectionLifecycle")
            if (currentLifecycle == CollectionLifecycle.DISPOSED) {
                Logger2.info("already disposed when trying to set $collectionLifecycle")
                return
            }
            currentLifecycle = collectionLifecycle
        }
    }

    /**
     * hasPrevious holds when the cached messages before startTs reach previousResultSize: 20
     * cached against a size of 20 gives true, and 19 gives false. A hasNext from the server wins.
     * When it is null, it falls back to comparing the count after startTs with nextResultSize, and
     * only the fallback is logged.
     */
    fun updateHasNext(
        exactHasNext: Boolean?,
        result: PendingMessages
    ) {
        Logger2.debug("hasNext?: $exactHasNext")

        val countBefore = messageCache.countBefore(false, startTs)
        val countAfter = messageCache.countAfter(false, startTs)
        Logger2.info("params size: [${messageListParams.previousResultSize},${messageListParams.nextResultSize}], exactHasNext: $exactHasNext")
        Logger2.debug("count before/after: [$countBefore / $countAfter]")

        hasPrevious = countBefore >= messageListParams.previousResultSize
        hasNext = exactHasNext ?: (countAfter >= messageListParams.nextResultSize)
            .also { Logger2.debug("manual hasNext") }

        Logger2.debug("++ hasPrevious=$hasPrevious, hasNext=$hasNext")

        // With no next page, cached messages after the newest (or after 0 when the cache is empty)
        // are merged in. Whatever addMessages returns is appended to result.messages so the caller
        // reports it too.
        if (!hasNext) {
            var ts = messageCache.newest?.timestamp ?: 0L
            val list = messageRepository.loadNextFromCacheByEnd(ts)
            val calculated = messageCache.addMessages(list)
            Logger2.debug("-- list size = ${calculated.size}")
            if (!calculated.isEmpty()) {
                result.messages.addAll(calculated)
            }
        }

        updateGapTimestamps()
    }

    /**
     * Each bound moves only when the cache has a message at that end; an empty cache leaves the
     * earlier bounds.
     */
    fun updateGapTimestamps() {
        val isMessageCacheEmpty = messageCache.isEmpty
        Logger2.debug("cachedMessages empty: $isMessageCacheEmpty")
        messageCache.oldest?.let { oldest ->
            val oldestTs = oldest.timestamp
            oldestTimestamp.set(oldestTs)
        }
        messageCache.newest?.let { newest ->
            val latestTs = newest.timestamp
            latestTimestamp.set(latestTs)
        }
    }

    /**
     * The whole teardown runs under the lock. The lifecycle is read before unregister sets
     * DISPOSED, so hasBeenInitialized reflects the state before dispose.
     */
    fun cleanUp2(fullCleanUp: Boolean) {
        synchronized(lock) {
            val hasBeenInitialized = lifecycle.initializeDone()
            Logger2.info(">> $className::cleanUp($fullCleanUp). hasBeenInitialized: $hasBeenInitialized")
            unregister()
            stopTimeoutScheduler()
            eventHandler = null
            writeExecutor.shutdownNow()
            nextGapExecutor.shutdownNow()
            prevGapExecutor.shutdownNow()
            hitGapExecutor.shutdownNow()
            messageRepository.dispose()

            // With both flags false, later paging checks report nothing more to load.
            hasNext = false
            hasPrevious = false
            // The cleanup task runs on a throwaway single-thread executor. shutdown lets that one
            // submitted task finish and then ends the thread.
            if (!fullCleanUp) {
                val singleThreadExecutor = Executors.newSingleThreadExecutor()
                app.tasks2.ChannelTasks.submit(singleThreadExecutor, CleanupTask(this, hasBeenInitialized))
                singleThreadExecutor.shutdown()
            }
        }
    }

    /**
     * Safe to call repeatedly; with no timer it only clears the field.
     */
    fun stopTimeoutScheduler() {
        Logger2.debug("stopTimeoutScheduler. $timeoutScheduler")
        timeoutScheduler?.cancel(true)
        timeoutScheduler = null
    }

    /**
     * DISPOSED is set first, so later lifecycle changes are ignored. The three handler IDs removed
     * here are the ones subscribed in the constructor, and the manager then drops the collection.
     */
    fun unregister() {
        setLifecycle(CollectionLifecycle.DISPOSED)
        Logger2.info("unregister")
        eventProcessor(CollectionRegistration(this, 1))
        CollectionAction(this, 1).invoke(context.authClient.statsTracker)
        collectionManager.unsubscribe(collectionChannelHandlerId, true)
        collectionManager.unsubscribe(feedChannelHandlerId, true)
        Logger2.info("unregister")
        collectionManager.unsubscribe(messageGroupChannelHandlerId, true)
        collectionManager.removeCollection(this)
    }

    companion object {
        @JvmStatic
        fun excludeResolvedMessages(addMessages: List<BaseMessage>, statusChanges: List<MessageStatusChange>): MutableList<BaseMessage> {
            val filtered = addMessages.toMutableList()
            statusChanges.forEach { change ->
                val message = change.message
                when (change.status) {
                    MessageStatusTransition.PENDING_TO_SUCCEEDED, MessageStatusTransition.FAILED_TO_SUCCEEDED -> filtered.remove(message)
                    else -> {
                    }
                }
            }
            return filtered
        }

        @JvmStatic
        fun isLocalSource(source: FeedEvent): Boolean {
            return setOf(
                FeedEvent.LOCAL_MESSAGE_PENDING_CREATED,
                FeedEvent.LOCAL_MESSAGE_FAILED,
                FeedEvent.LOCAL_MESSAGE_CANCELED,
                FeedEvent.LOCAL_MESSAGE_RESEND_STARTED
            ).contains(source)
        }
    }
}
