/*
 * Serves message reads and writes for channels by running tasks against a message DAO and keeping
 * an in-memory cache of pending and failed messages grouped by channel URL. Write paths such as
 * upsertMessages and markMessagesFailed hand work to the database and then pass the same messages
 * through updateMemoryCache. That method swaps each message's cached copy by request id and
 * reports the status change as an UpsertType. The two cache maps are shared state guarded by
 * cacheLock; updateCachedMessage and removeMatchingMessage take no lock themselves and rely on
 * their callers holding it.
 */
package app.channel2

import app.channel2.DatabaseHolder as CacheConfigHolder
import app.datasource.DataSourceBase
import app.channel.BaseChannel2
import app.context.SendbirdContext
import dao.MessageDao
import app.dispatch.ThreadInfoUpdateEvent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.dbtasks.ClearTask
import app.message.send.MessageDaoImpl
import app.log.Logger2
import app.message.BaseMessage
import app.channel.UpsertType
import app.message.SendingStatus
import app.message.NotificationStatus
import app.message.ReactionEvent
import com.sendbird.android.params.MessageListParams
import poll.MessageExtra
import poll.Poll
import app.session2.DispatchingHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Database calls go through runDb or runDbWithFlag with a Task or DispatchingHandler; the memory
 * cache lives only in the two maps below.
 */
internal class MessageDataSource(
    val sessionContext: SendbirdContext,
    val cacheConfig: CacheConfigHolder,
) : DataSourceBase(7), MessageDataSourceContract {
    override val context: SendbirdContext
        get() = sessionContext
    override val holder: CacheConfigHolder
        get() = cacheConfig
    /**
     * Pending messages keyed by channel URL, each list in the order messages were added; read and
     * written only while cacheLock is held.
     */
    val pendingMessages = LinkedHashMap<String, MutableList<BaseMessage>>()
    /**
     * Failed messages keyed by channel URL, with the same ordering and locking rules as
     * pendingMessages.
     */
    val failedMessages = LinkedHashMap<String, MutableList<BaseMessage>>()
    /**
     * Guards both maps, because database tasks and callers on other threads can reach them.
     */
    val cacheLock = ReentrantLock()

    override fun loadMessages(
        ts: Long,
        baseChannel2: BaseChannel2,
        messageListParams: MessageListParams,
        shouldJoinUserTable: Boolean
    ): List<BaseMessage> {
        Logger2.debug(">> MessageDataSource::loadMessages(). ts: $ts, channel: ${baseChannel2.summary()}, params: $messageListParams, shouldJoinUserTable: $shouldJoinUserTable")
        // Null entries from the DAO query are dropped, so the returned list holds only messages.
        return runDb(emptyList(), Task { (it as MessageDaoImpl).loadMessages3(ts, baseChannel2, messageListParams, shouldJoinUserTable).filterNotNull() })
    }

    override fun upsertMessages(channel: BaseChannel2, baseMessages: List<BaseMessage>): Pair<Boolean, List<OldestChannelData>> {
        Logger2.debug(">> MessageDataSource::upsertMessages(), isMessageCacheSupported: ${channel.isMessageCacheSupported()}")
        Logger2.debug(">> MessageDataSource::upsertDbCache(), isMessageCacheSupported: ${channel.isMessageCacheSupported()}")
        // The database write is skipped when local caching is off or the channel does not support
        // it, and isChanged is then false.
        val isChanged = if (!sessionContext.localCacheEnabled.get() || !channel.isMessageCacheSupported()) false else {
            runDb(false, DispatchingHandler(7, channel, baseMessages))
        }

        // The memory cache is updated even when the database write was skipped; only changes whose
        // type is not NOTHING are returned.
        return Pair(
            isChanged,
            updateMemoryCache(baseMessages).mapNotNull {
                if (it.upsertType != UpsertType.NOTHING) it else null
            }
        )
    }

    override fun markMessagesFailed(messages: List<BaseMessage>): List<OldestChannelData> {
        Logger2.debug(">> messages size: ${messages.size}")
        // Each message is cloned so the caller's objects keep their status; a message whose clone
        // is null is left out of both the database write and the cache update.
        val updatedMessages = messages.mapNotNull {
            BaseMessage.clone(it)?.apply {
                sendingStatus = SendingStatus.FAILED
                autoResendRegistered = false
            }
        }

        // Grouping by channel URL, in first-seen order, lets upsertAll2 run once per channel
        // inside a single task.
        val messagesByChannelUrl = LinkedHashMap<String, MutableList<BaseMessage>>()
        updatedMessages.forEach { message ->
            messagesByChannelUrl.getOrPut(message.channelUrl) { arrayListOf() }.add(message)
        }
        runDbWithFlag(true, false, Task { dao -> messagesByChannelUrl.forEach { (url, list) -> (dao as MessageDaoImpl).upsertAll2(url, list) }; true })

        // The returned list still includes changes of type NOTHING, unlike upsertMessages.
        return updateMemoryCache(updatedMessages)
    }

    override fun deleteAllByIds(channelUrl: String, ids: List<String>): Int {
        Logger2.debug(">> MessageDataSource::deleteAllByIds(). ids: ${ids.size}")
        // Each id is parsed with toLong inside the task, so a non-numeric id throws
        // NumberFormatException when the task runs.
        return runDbWithFlag(0, false, Task { (it as MessageDaoImpl).deleteAllByIds(channelUrl, ids.map(String::toLong)) })
    }

    //== Message cache
    override fun deleteMessagesOfChannels(channelUrls: List<String>, messageListQuerySendingStatus: SendingStatus?): Pair<Int, Long> {
        Logger2.debug(">> MessageDataSource::deleteMessagesOfChannels(): ${channelUrls.size}, sendingStatus: $messageListQuerySendingStatus")

        Logger2.debug(">> MessageDataSource::clearMemoryCache(), channels: ${channelUrls.size}")
        // Memory entries for the channels are removed before the database delete, so cached
        // pending and failed messages disappear whatever sending status is passed.
        cacheLock.withLock {
            channelUrls.forEach { channelUrl ->
                pendingMessages.remove(channelUrl)
                failedMessages.remove(channelUrl)
            }
        }
        return runDbWithFlag(Pair(0, 0L), false, DispatchingHandler(10, channelUrls, messageListQuerySendingStatus))
    }

    override fun clearMemoryCache() {
        Logger2.debug(">> MessageDataSource::clearMemoryCache()")
        cacheLock.withLock {
            // Only the memory cache is cleared; stored rows stay in the database.
            pendingMessages.clear()
            failedMessages.clear()
        }
    }

    override fun clearDb(): Boolean {
        Logger2.debug(">> MessageDataSource::clearDb()")
        return runDbWithFlag(true, true, ClearTask(13))
    }

    override fun updateNotificationMessageStatusBefore(
        channelUrl: String,
        timestamp: Long,
        messageStatus: NotificationStatus
    ): Boolean {
        Logger2.debug(">> MessageDataSource::updateAllNotificationMessageStatusBefore(), channelUrl=$channelUrl, timestamp = $timestamp")
        return runDb(false, Task { (it as MessageDaoImpl).updateNotificationStatusBefore(channelUrl, timestamp, messageStatus) })
    }

    override fun updateThreadInfo(channelUrl: String, threadInfoUpdateEvent: ThreadInfoUpdateEvent): BaseMessage? {
        Logger2.debug(">> MessageDataSource::updateThreadInfo()")
        return runDb(null, DispatchingHandler(12, channelUrl, threadInfoUpdateEvent))
    }

    override fun updatePollUpdateEventToMessage(channelUrl: String, pollUpdateEvent: MessageExtra) {
        Logger2.debug(">> MessageDataSource::updatePollUpdateEventToMessage(). channelUrl: $channelUrl, pollUpdateEvent: $pollUpdateEvent")
        runDb(null, DispatchingHandler(6, channelUrl, pollUpdateEvent))
    }

    override fun updateReaction(channelUrl: String, reactionEvent: ReactionEvent): BaseMessage? {
        Logger2.debug(">> MessageDataSource::updateReaction()")
        return runDb(null, DispatchingHandler(9, channelUrl, reactionEvent))
    }

    override fun updatePollToMessage(channelUrl: String, polls: List<Poll>) {
        Logger2.debug(">> MessageDataSource::updatePollToMessage(). channelUrl: $channelUrl, polls: $polls")
        // Nothing is written for a poll whose message is not stored or whose updatePoll returns
        // false.
        runDb(null, Task { dao ->
            // Each poll is written into its stored message when the poll belongs to it.
            polls.forEach { poll ->
                (dao as MessageDaoImpl).getMessage2(poll.messageId, channelUrl, false)
                    ?.takeIf { it.updatePoll(poll) }?.let { dao.upsert2(channelUrl, it) }
            }
        })
    }

    override fun updatePollVoteEventToMessage(channelUrl: String, pollVoteEvent: MessageExtra) {
        Logger2.debug(">> MessageDataSource::updatePollVoteEventToMessage(). channelUrl: $channelUrl, pollVoteEvent: $pollVoteEvent")
        runDb(null, DispatchingHandler(11, channelUrl, pollVoteEvent))
    }

    override fun getMessage(messageId: Long, channelUrl: String, shouldJoinUserTable: Boolean): BaseMessage? {
        Logger2.debug(">> MessageDataSource::BaseMessage(), channelUrl: $channelUrl, messageId = $messageId, shouldJoinUserTable = $shouldJoinUserTable")
        return runDb(null, Task { (it as MessageDaoImpl).getMessage2(messageId, channelUrl, shouldJoinUserTable) })
    }

    override fun loadAllLocalMessages(autoResendEnabled: Boolean) {
        Logger2.debug(">> MessageDataSource::loadAllLocalMessages() autoResendEnabled=$autoResendEnabled")
        runDb(null, Task { dao ->
            // The stored pending (invalid ones dropped) and failed messages fill the memory cache.
            val stored = (dao as MessageDaoImpl).deleteInvalidAndLoadPending(autoResendEnabled) + dao.loadFailedMessages()
            updateMemoryCache(stored.filterNotNull())
        })
    }

    override fun getMessageCount(channelUrl: String, messageFilter: SendingStatus): Int {
        // The count is logged only after the query returns.
        val count = runDb(0, DispatchingHandler(8, channelUrl, messageFilter))

        Logger2.debug(">> MessageDataSource::getMessageCount(). channelUrl: $channelUrl, sendingStatus: $messageFilter, count: $count")
        return count
    }

    override val dao: MessageDao
        get() = cacheConfig.messageDao

    /**
     * True only when sendbird_message_table has zero rows; the reader connection is cast to
     * SQLiteDatabase for the count.
     */
    override fun isCacheEmpty(): Boolean = runDbWithFlag(false, false, Task { DatabaseUtils.queryNumEntries((it as MessageDaoImpl).reader as SQLiteDatabase, "sendbird_message_table") == 0L })

    override fun cancelMessage(baseMessage: BaseMessage) {
        Logger2.debug(">> MessageDataSource::cancelMessage(), requestId = ${baseMessage.requestId}")
        // The database delete runs before the cached copy is removed, and the memory removal
        // happens even if the delete returns nothing.
        runDbWithFlag(emptyList<Any>(), false, Task { (it as MessageDaoImpl).deleteLocalMessages2(baseMessage.channelUrl, listOf(baseMessage)) })
        cacheLock.withLock {
            removeMatchingMessage(baseMessage)
        }
    }

    override fun deleteMessagesBefore(channelUrlsToOffset: List<Any>): Int {
        Logger2.debug(">> MessageDataSource::deleteMessagesBefore(), channelUrlsToOffset = $channelUrlsToOffset")
        val count = runDbWithFlag(0, false, ListTask(2, channelUrlsToOffset))
        return count
    }

    fun updateMemoryCache(messages: List<BaseMessage>): List<OldestChannelData> {
        Logger2.debug(">> MessageDataSource::updateMemoryCache messages size: ${messages.size}")
        return cacheLock.withLock {
            // Messages are applied in list order under a single lock hold, so one result is
            // returned per input message, in the same order.
            val changes = messages.map { msg -> updateCachedMessage(msg) }

            changes
        }
    }

    /**
     * Replaces the cached copy of [msg] by request id and tells how its sending status changed.
     */
    fun updateCachedMessage(msg: BaseMessage): OldestChannelData {
        // Any old copy is removed before the new one is stored, so each request id is held at most
        // once across both maps after the call. The caller must hold cacheLock.
        val removed = removeMatchingMessage(msg)
        val status = msg.sendingStatus
        // A message that is neither FAILED nor PENDING, such as SUCCEEDED, is not stored, so a
        // success takes the message out of the cache entirely.
        when (status) {
            SendingStatus.FAILED -> failedMessages.getOrPut(msg.channelUrl) { arrayListOf() }.add(msg)
            SendingStatus.PENDING -> pendingMessages.getOrPut(msg.channelUrl) { arrayListOf() }.add(msg)
            else -> null // don't need to store it
        }

        // For example, a cached PENDING copy replaced by a SUCCEEDED message gives
        // PENDING_TO_SUCCEEDED. A PENDING copy replaced by another PENDING one gives NOTHING,
        // though the new object moves to the end of the list.
        val type = removed?.let {
            when (it.sendingStatus) {
                SendingStatus.FAILED -> {
                    when (msg.sendingStatus) {
                        SendingStatus.SUCCEEDED -> UpsertType.FAILED_TO_SUCCEEDED
                        SendingStatus.PENDING -> UpsertType.FAILED_TO_PENDING
                        else -> UpsertType.NOTHING
                    }
                }
                SendingStatus.PENDING -> {
                    when (msg.sendingStatus) {
                        SendingStatus.SUCCEEDED -> UpsertType.PENDING_TO_SUCCEEDED
                        SendingStatus.FAILED -> UpsertType.PENDING_TO_FAILED
                        else -> UpsertType.NOTHING
                    }
                }
                else -> UpsertType.NOTHING
            }
        } ?: if (msg.sendingStatus == SendingStatus.PENDING) UpsertType.PENDING_CREATED else UpsertType.NOTHING

        return OldestChannelData(removed, msg, type)
    }

    override fun loadAllPendingMessages(): List<BaseMessage> {
        Logger2.debug(">> MessageDataSource::loadAllPendingMessages()")
        // Returns an empty list when local caching is off, even if the memory cache still holds
        // pending messages.
        if (!sessionContext.localCacheEnabled.get()) return emptyList()
        return cacheLock.withLock {
            // flatten builds a new list while the lock is held, in channel insertion order, so
            // callers can iterate it without the lock.
            pendingMessages.values.flatten()
        }
    }

    /**
     * The pending list is searched before the failed list, and only the first match by request id
     * is removed. Returns null when neither list has a match. The caller must hold cacheLock.
     */
    fun removeMatchingMessage(message: BaseMessage): BaseMessage? {
        var removed = pendingMessages[message.channelUrl]?.let { messages ->
            val requestId = message.requestId
            messages.firstOrNull { it.requestId == requestId }?.also {
                messages.remove(it)
            }
        }
        // Stopping here means a failed copy with the same request id stays in place when a pending
        // copy was found.
        if (removed != null) return removed

        removed = failedMessages[message.channelUrl]?.let { messages ->
            val requestId = message.requestId
            messages.firstOrNull { it.requestId == requestId }?.also {
                messages.remove(it)
            }
        }
        // Emptied lists stay in their maps under the channel URL and are not removed.
        return removed
    }
}
