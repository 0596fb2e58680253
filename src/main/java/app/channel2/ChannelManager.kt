/*
 * Fronts the local cache. One object answers the message, channel, user, channel-sync and
 * message-sync contracts, and nearly every method forwards to one of five collaborators built in
 * the constructor from the same context and options. The channel sync manager also reads the
 * channel data source. A reset handler registered at construction ties channel chunk resets to the
 * message sync owner. Messages that are read or written feed their senders into the user cache on
 * the way through. Database size is checked against a configured limit, and an atomic flag keeps a
 * second reduction task from being submitted while one is pending.
 */
package app.channel2

import app.channel2.DatabaseHolder as CacheConfigHolder
import app.channel2.Scope as UpsertType
import app.async.submit
import app.channel.BaseChannel
import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.GroupChannel
import app.user.MuteState
import app.channel3.ChannelInstanceFactory
import app.channel3.ChannelSyncHandler
import app.channel3.ChannelSyncManager
import app.channel3.PreviousMessageMapper
import app.units.SizeUnit as ByteUnit
import cache.LocalCacheConfig
import com.sendbird.android.params.MessageListParams
import app.context.SendbirdContext
import app.dispatch.ThreadInfoUpdateEvent as ThreadInfoEvent
import app.dispatch2.MultiComparator
import app.dispatch2.SyncOwner
import app.event.DispatchAdded
import app.log.Logger2
import app.message.BaseMessage
import app.message.SendingStatus
import app.message.NotificationStatus
import app.message.ReactionEvent
import app.dispatch2.MessageSyncManager as MessageSender
import app.request.Command2
import app.request.Observer
import app.stats.StatsManager
import app.tasks.ReduceDbSizeTask
import android.content.Context
import com.google.gson.JsonObject
import poll.MessageExtra
import poll.Poll
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Identifier under which reduceDbSizeIfExceedsMaxSize submits its reduction task.
 */
private const val TASK_ID_RDS = "ccm-rdsiems"

class ChannelManager(
    private val database: SendbirdContext,
    channelFactory: ChannelInstanceFactory,
    val options: CacheConfigHolder,
    statsManager: StatsManager,
    previousMessageMapper: PreviousMessageMapper
) : MessageDataSourceContract,
    ChannelDataSource,
    UserDataSourceContract,
    ChannelSyncHandler,
    MessageSender {

    /**
     * The limit in bytes. LocalCacheConfig.maxSize is read as megabytes and converted, and a
     * default LocalCacheConfig is used when the context has none. The run block executes once at
     * construction, so a config set on the context afterwards does not change this value.
     */
    internal val maxDbSizeB = run {
        val ctx = database.localCacheConfig ?: LocalCacheConfig()
        ByteUnit.MEGABYTE.toByte(ctx.maxSize)
    }

    private val cache = MessageDataSource(database, options)
    /**
     * The data source receives only the factory's createChannelInstance function, which it uses to
     * build channel objects.
     */
    internal val channelCache = ChannelDataSource2(
        database,
        options,
        channelFactory::createChannelInstance
    )
    internal val userCache = UserDataSource(database, options)
    /**
     * Given channelCache, so channel syncs started here work on the same channel data this manager
     * serves.
     */
    private val syncManager = ChannelSyncManager(database, channelFactory, channelCache, statsManager)
    /**
     * Every message-sync call goes here: URL enqueues from deleteChannels, enqueue and the reset
     * handler, plus clear, flush and sendCommand.
     */
    internal val messageCache = SyncOwner(database, channelFactory, statsManager)

    /**
     * Receives a DispatchAdded after updateChannelAndMessages has written the messages and the
     * senders' memory entries.
     */
    private val callback = previousMessageMapper

    /**
     * Set before the reduction task is submitted, so repeat calls return early while one is
     * running; the task clears it when done.
     */
    internal val reducingDbSize = AtomicBoolean()
    private val comparator = MultiComparator(3)

    /**
     * Registered once at construction. The handler enqueues a channel's URL on messageCache
     * whenever channelCache reports, via onBeforeResetMessageChunk, that it is about to reset that
     * channel's message chunk.
     */
    init {
        channelCache.registerListener(ChannelResetHandler(this))
    }

    /**
     * Called every second by the typing timer: the cached group channels whose typing users
     * timed out, for the caller to broadcast.
     */
    fun refreshTypingStatus(): List<GroupChannel> {
        // Read once so every channel in this pass is judged against the same instant.
        val now = System.currentTimeMillis()
        // filterIsInstance drops non-group entries first. removeStaleTypingUsers then runs on
        // every remaining channel, and only channels for which it reports true are returned, so an
        // empty list means no channel reported a change.
        return channelCache.getGroupChannels().filterIsInstance<GroupChannel>()
            .filter { it.removeStaleTypingUsers(now) }
    }

    @Synchronized
    fun reduceDbSizeIfExceedsMaxSize() {
        // held in a ref because the submitted task captures it
        val dbSize = Ref.LongRef()
        val ctx: Context = database.appContext
        // The size is the length of that database file on disk. File.length() gives 0 when the
        // file does not exist, which is then handled like any small size.
        dbSize.element = ctx.getDatabasePath("sendbird_master.db").length()

        Logger2.debug("reduceDbSizeIfExceedsMaxSize. dbSize: ${dbSize.element}, maxDbSizeB: $maxDbSizeB, emptying: ${reducingDbSize.get()}")

        if (reducingDbSize.get()) {
            return
        }

        // Only a size strictly above the limit triggers work: with a 100-byte limit, 100 returns
        // here and 101 goes on.
        if (dbSize.element <= maxDbSizeB) {
            return
        }

        reducingDbSize.set(true)

        // The task gets this manager and the LongRef holding the measured size.
        submit(TASK_ID_RDS, ReduceDbSizeTask(9, this, dbSize))
    }

    /** Sets the current user's mute state ([muted]) on the cached channel [channelUrl]. */
    fun updateMuteState(channelUrl: String, muted: Boolean) {
        (channelCache.getChannel(channelUrl) as? GroupChannel)?.myMuteState = if (muted) MuteState.MUTED else MuteState.UNMUTED
    }

    /**
     * Returns the first value from upsertMessages and hands the second to listeners. Senders are
     * written to memory before the DispatchAdded callback and to the database only after it, so
     * listeners can already read them with getUserFromMemCache.
     */
    fun updateChannelAndMessages(channel: BaseChannel2, messages: List<BaseMessage>): Boolean {
        // Update messages
        val (upserted, added) = upsertMessages(channel, messages)

        // Update users
        val users = messages.map {
            // A message with no sender yields null here and is removed by filterNotNull. The
            // entry's timestamp is the later of createdAt and updatedAt; for example, createdAt
            // 1000 and updatedAt 1500 give 1500.
            UserCacheEntry(
                it.sender ?: run { return@map null },
                max(it.createdAt, it.updatedAt)
            )
        }.filterNotNull()

        upsertUsers(users, UpsertType.MEMORY)

        callback.invoke(DispatchAdded(7, added))

        upsertUsers(users, UpsertType.DB)

        return upserted
    }

    /**
     * Stores only the senders of the given messages, in memory and in the database. The messages
     * themselves are not written here.
     */
    fun upsertMessagesToCache(messages: List<BaseMessage>) {
        val users = messages.map {
            UserCacheEntry(
                it.sender ?: return@map null,
                max(it.createdAt, it.updatedAt)
            )
        }.filterNotNull()

        upsertUsers(users, UpsertType.MEMORY_AND_DB)
    }

    override fun getChannelInfo(channelUrl: String) = channelCache.getChannelInfo(channelUrl)

    override fun resetMessageChunk(channelUrls: List<String>) =
        channelCache.resetMessageChunk(channelUrls)

    override fun updateLastAccessedAt(channelUrl: String) =
        channelCache.updateLastAccessedAt(channelUrl)

    override fun hasChannel(channelUrl: String) = channelCache.hasChannel(channelUrl)

    override fun updateReaction(channelUrl: String, event: ReactionEvent) =
        cache.updateReaction(channelUrl, event)

    override fun updateThreadInfo(channelUrl: String, event: ThreadInfoEvent) =
        cache.updateThreadInfo(channelUrl, event)

    override fun getAllChannels() = channelCache.getAllChannels()

    override fun cancelMessage(message: BaseMessage) = cache.cancelMessage(message)

    override fun upsertUsers(users: List<UserCacheEntry>, userUpsertType: UpsertType) =
        userCache.upsertUsers(users, userUpsertType)

    override fun upsertChannel(channel: BaseChannel2, channelUpsertType: UpsertType) =
        channelCache.upsertChannel(channel, channelUpsertType)

    override fun getMessage(messageId: Long, channelUrl: String, isGroup: Boolean): BaseMessage? {
        val message = cache.getMessage(messageId, channelUrl, isGroup)

        // A missing message gives an empty list, so no user upsert happens.
        upsertMessagesToCache(listOfNotNull(message))

        return message
    }

    override fun getGroupChannels() = channelCache.getGroupChannels()

    override fun markMessagesFailed(messages: List<BaseMessage>) = cache.markMessagesFailed(messages)

    override fun isCacheEmpty() = cache.isCacheEmpty()

    override fun loadAllChannels() = channelCache.loadAllChannels()

    override fun getChannel(channelUrl: String) = channelCache.getChannel(channelUrl)

    override fun getUserFromMemCache(userId: String) = userCache.getUserFromMemCache(userId)

    /**
     * Order matters: the URLs are handed to the message sync (their syncs disposed), the chunks reset
     * and the messages deleted before the channels themselves are removed.
     */
    override fun deleteChannels(channelUrls: List<String>, isGroup: Boolean): Int {
        messageCache.enqueue(channelUrls)
        messageCache.enqueue(channelUrls)

        channelCache.resetMessageChunk(channelUrls)
        cache.deleteMessagesOfChannels(channelUrls, null)

        return channelCache.deleteChannels(channelUrls, isGroup)
    }

    override fun createChannels(type: ChannelType, items: List<JsonObject>) =
        channelCache.createChannels(type, items)

    override fun deleteMessagesOfChannels(channelUrls: List<String>, filter: SendingStatus?) =
        cache.deleteMessagesOfChannels(channelUrls, filter)

    override fun deleteAllByIds(channelUrl: String, ids: List<String>) =
        cache.deleteAllByIds(channelUrl, ids)

    override fun loadAllPendingMessages() = cache.loadAllPendingMessages()

    override fun updatePollToMessage(channelUrl: String, polls: List<Poll>) =
        cache.updatePollToMessage(channelUrl, polls)

    fun deleteMessagesByUrl(channelUrl: String, updateTimestamp: Boolean) =
        deleteChannels(listOf(channelUrl), updateTimestamp)

    override fun deleteMessagesBefore(channelUrls: List<Any>) =
        cache.deleteMessagesBefore(channelUrls)

    override fun upsertMessages(channel: BaseChannel2, messages: List<BaseMessage>) =
        cache.upsertMessages(channel, messages)

    override fun getMessageCount(channelUrl: String, filter: SendingStatus) =
        cache.getMessageCount(channelUrl, filter)

    override fun loadChannelUrls(channelUrls: List<String>) =
        channelCache.loadChannelUrls(channelUrls)

    /**
     * Clears only the message sync owner. Cached channels, messages and users stay; see
     * clearMemoryCache and clearDb.
     */
    override fun clear() {
        messageCache.clear()
    }

    override fun getOrLoadChannel(channelUrl: String, createIfNotExists: Boolean, updateFromApi: Boolean) =
        channelCache.getOrLoadChannel(channelUrl, createIfNotExists, updateFromApi)

    override fun updatePollUpdateEventToMessage(channelUrl: String, actionCallback: MessageExtra) =
        cache.updatePollUpdateEventToMessage(channelUrl, actionCallback)

    override fun updateUsers(
        users: ArrayList<UserCacheEntry>,
        userUpsertType: UpsertType
    ) = userCache.updateUsers(users, userUpsertType)

    override fun createOrUpdateChannel(type: ChannelType, content: JsonObject, isGroup: Boolean) =
        channelCache.createOrUpdateChannel(type, content, isGroup)

    override fun stopChannelSync() = syncManager.stopChannelSync()

    /** Disposes every message sync (running and queued). */
    fun stopMessageSync() = messageCache.clear()

    override fun loadMessages(
        ts: Long,
        channel: BaseChannel2,
        params: MessageListParams,
        isExcludePending: Boolean
    ): List<BaseMessage> {
        // The senders of whatever was loaded are cached as users before the list is returned.
        val messages = cache.loadMessages(ts, channel, params, isExcludePending)

        upsertMessagesToCache(messages)

        return messages
    }

    override fun updatePollVoteEventToMessage(channelUrl: String, event: MessageExtra) =
        cache.updatePollVoteEventToMessage(channelUrl, event)

    /**
     * Empties all three memory caches, then the shared BaseChannel.instances, which is cleared
     * while holding that map's monitor. The database is left as is.
     */
    override fun clearMemoryCache() {
        channelCache.clearMemoryCache()
        cache.clearMemoryCache()
        userCache.clearMemoryCache()

        synchronized(BaseChannel.instances) {
            BaseChannel.instances.clear()
        }
    }

    override fun resetLastMessage(channelUrlToMessageMap: LinkedHashMap<String, Long>) =
        channelCache.resetLastMessage(channelUrlToMessageMap)

    override fun deleteUsersFromMemCache(userIds: List<String>) =
        userCache.deleteUsersFromMemCache(userIds)

    override fun sendCommand(task: Command2, observer: Observer<Any?>) =
        messageCache.sendCommand(task, observer)

    /**
     * Each clear runs before the results are combined, so a failed channel clear does not skip the
     * message or user clear. The result is true only when all three are; for example, true, false,
     * true gives false.
     */
    override fun clearDb(): Boolean {
        val channelCleared = channelCache.clearDb()
        val messageCleared = cache.clearDb()
        val userCleared = userCache.clearDb()

        return channelCleared && messageCleared && userCleared
    }

    override fun updateNotificationMessageStatusBefore(
        channelUrl: String,
        ts: Long,
        messageStatus: NotificationStatus
    ) = cache.updateNotificationMessageStatusBefore(channelUrl, ts, messageStatus)

    override fun enqueue(posts: Collection<String>) = messageCache.enqueue(posts)

    override fun upsertChannels(
        channels: List<BaseChannel2>,
        channelUpsertType: UpsertType
    ) = channelCache.upsertChannels(channels, channelUpsertType)

    override fun startChannelSync(enqueue: Boolean) = syncManager.startChannelSync(enqueue)

    override fun loadAllLocalMessages(isGroup: Boolean) = cache.loadAllLocalMessages(isGroup)

    override fun flush() = messageCache.flush()
}
