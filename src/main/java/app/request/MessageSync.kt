/*
 * Walks a channel's message history outward from a timestamp, one page per request, and stores
 * each page locally until a loop cap, a target timestamp or the end of history stops it. A
 * subclass calls runInDirection for PREV or NEXT. That loop calls syncOnce, which loads a page
 * with retries, saves it through the channel repository, may merge its range into the channel's
 * own chunk, and decides whether to go on. Each page result is pushed to subscriber as it arrives.
 * The loop counter lives in the MessageSyncData handed from one iteration to the next.
 */
package app.request

import app.channel.OpenChannel
import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.message.MessageType2
import app.channel2.Scope as UpsertType
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.exception.ErrorDetail
import app.message.params.ParamsFlags as SyncTokenData
import util.JsonUtils
import app.log.LogCategory
import app.log.Logger2
import app.message.BaseMessage
import app.message.ReplyType as MessageQueryParams
import app.message.request.LoadRequest
import app.message.request.LoadSource
import app.message.send.MessageRange
import com.sendbird.android.params.MessageListParams
import app.tasks2.ChannelTasks
import app.units.ErrorResponse
import app.units.MessageResponse
import app.units.Outcome
import app.units.SuccessResponse
import app.units.TimestampKey
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicLong

internal abstract class MessageSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    override val channel: BaseChannel2,
    val startingTs: Long,
    private val prevLoopCountOrTs: Outcome,
    private val nextLoopCountOrTs: Outcome,
    private val fetchLimit: Int
) : ChannelSyncBase(context, channelManager), Comparable<MessageSync> {
    /**
     * Receives every per-page MessageSyncResult as soon as syncOnce returns it; when null, results
     * are only logged.
     */
    internal var subscriber: Observer<in BackSyncResult>? = null

    /**
     * Orders syncs by lastSyncTime, which the shown code sets only when the sync is created, so
     * older syncs sort first.
     */
    override fun compareTo(other: MessageSync): Int {
        return lastSyncTime.get().compareTo(other.lastSyncTime.get())
    }

    /**
     * Identity is the concrete class plus the channel url, matching hashCode, so one channel has
     * at most one sync of a given type in a set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MessageSync

        if (channel.url != other.channel.url) return false

        return true
    }

    /**
     * Counts failed load attempts for the current page; syncOnce resets it before each page.
     */
    private var retryCount = 0
    private val lastSyncTime = AtomicLong(System.currentTimeMillis())

    /**
     * Besides the base lifecycle, syncing continues only while local caching is on and the user is
     * still an active member; syncOnce checks this after every page.
     */
    override val isRunning: Boolean get() {
        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "lifeCycle: $lifeCycle, useCache: ${context.localCacheEnabled.get()}, cacheSupported: ${channel.isActiveMember}")
        return super.isRunning &&
            context.localCacheEnabled.get() && channel.isActiveMember
    }

    override fun hashCode(): Int {
        return channel.url.hashCode()
    }

    /**
     * Returns the union of all page ranges fetched in this direction, or null when the target
     * check rejects the run or the first page produced no range.
     */
    protected fun runInDirection(direction: Direction, startingTs: Long, updateChannelChunk: Boolean): MessageRange? {
        val loopCountOrTs = when (direction) {
            Direction.PREV -> prevLoopCountOrTs
            Direction.NEXT -> nextLoopCountOrTs
        }

        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "runInDirection: $direction. startingTs: $startingTs, loopCountOrTs: $loopCountOrTs, updateChunk: $updateChannelChunk")

        // A timestamp target must lie strictly beyond startingTs in the chosen direction and must
        // not be -1. For example, with startingTs 1000 and PREV, a target of 500 proceeds, while
        // 1500 or -1 returns null without any request.
        if (loopCountOrTs is TimestampKey) {
            val targetTs = (loopCountOrTs.value as Number).toLong()
            when (direction) {
                Direction.PREV -> {
                    if (targetTs != -1L && targetTs < startingTs.toLong()) {
                        // ok
                    } else return null
                }
                Direction.NEXT -> {
                    if (targetTs != -1L && targetTs > startingTs.toLong()) {
                        // ok
                    } else return null
                }
            }
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "direction: $direction, startingTs: $startingTs, targetTs: ${targetTs.toLong()}")
        }

        // Holds the running union of page ranges; the first non-null page becomes the initial
        // value.
        var resultChunk: MessageRange? = null
        var syncData = MessageSyncData(startingTs, direction, loopCountOrTs, 0)
        while (true) {

            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "syncData: $syncData")
            val syncResult = syncOnce(syncData, updateChannelChunk)
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "syncResult: $syncResult")
            // Emitted before merging, so observers see each page's own result rather than the
            // accumulated range.
            subscriber?.onNext(syncResult)

            val newChunk = syncResult.newMessageChunk
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "newChunk: $newChunk")
            // Merges into the existing range when there is one, otherwise adopts the new page's
            // range.
            resultChunk = resultChunk?.also { it.merge(newChunk) } ?: newChunk
            // A null range here means no page has yet produced messages, so the walk ends with
            // null.
            val chunk = resultChunk ?: return null

            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "resultChunk: $chunk")
            // The next page starts at the far edge of the merged range: its start for PREV, its
            // end for NEXT. loopCount is copied because syncOnce increments it in place.
            syncData = MessageSyncData(
                ts = when (direction) {
                    Direction.PREV -> chunk.start
                    Direction.NEXT -> chunk.end
                },
                direction = syncData.direction,
                maxLoopCountOrTargetTs = syncData.maxLoopCountOrTargetTs,
                loopCount = syncData.loopCount
            )
            // The merged range is returned as soon as syncOnce says not to go on.
            if (!syncResult.runLoopAgain) return chunk
        }
    }

    /**
     * Fetches one page, saves it, optionally folds its range into the channel chunk, and decides
     * whether the outer loop should run again.
     */
    private fun syncOnce(syncData: MessageSyncData, updateChannelChunk: Boolean): MessageSyncResult {
        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "syncOnce: $syncData, updateChannelChunk: $updateChannelChunk")

        val direction = syncData.direction
        val startingTs = syncData.ts

        // Only one side of startingTs is requested, fetchLimit messages deep. The filters request
        // all message types, all reply types, no sender or custom type restriction, and payload
        // flags all set to true.
        val params = MessageListParams().apply {
            this.previousResultSize = when (direction) {
                Direction.PREV -> fetchLimit
                Direction.NEXT -> 0
            }
            this.nextResultSize = when (direction) {
                Direction.PREV -> 0
                Direction.NEXT -> fetchLimit
            }
            // The message at startingTs itself is returned too; the strict comparisons below keep
            // it out of the hasPrev and hasNext counts.
            inclusive = true
            customTypes = emptyList()
            senderUserIds = null
            messageTypeFilter = MessageType2.ALL
            replyType = MessageQueryParams.ALL
            payloadFilter = SyncTokenData(true, true, true, true)
        }

        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "loadMessages from $startingTs, limit=(${params.previousResultSize},${params.nextResultSize})")
        // The retry budget is per page, not per walk.
        retryCount = 0

        val fetchResult = kotlin.run {
            var list: List<BaseMessage> = emptyList()
            while (true) {
                try {
                    // Messages that BaseMessage.create cannot build are skipped, so the list may
                    // be shorter than the raw response.
                    val response = requestOrThrow(LoadRequest(channel is OpenChannel, channel.url, TimestampKey(startingTs), params, LoadSource.INTERNAL_BACKSYNC, false, false))
                    list = arrayListOf<BaseMessage>().apply {
                        val messages = when (response) {
                            is SuccessResponse -> JsonUtils.getJsonObjectList(response.value as JsonObject, "messages")
                            is ErrorResponse -> throw response.exception
                        }
                        for (messageJson in messages) {
                            val message = BaseMessage.create(context, channelManager, messageJson, channel.url, channel.type)
                            if (message != null) add(message)
                        }
                    }

                    // Pages are saved only for active members. If a non-empty save fails, the page
                    // is treated as empty so no range is recorded for unsaved messages.
                    if (channel.isActiveMember) {
                        if (list.isNotEmpty() && !channelManager.channelRepository.upsertMessages(channel, list).first) {
                            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "failed to save messages (${list.size}).")
                            list = emptyList()
                        }
                    }
                    break
                } catch (e: ErrorDetail) {
                    Logger2.devException(e)

                    // these error codes are not retried
                    when (e.code) {
                        // These listed codes are rethrown at once without retry.
                        400302, 400309, 400310, 400301, 400300 -> throw e
                    }

                    // The third failure rethrows, so each page gets at most three attempts.
                    if (++retryCount >= 3) {
                        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "exceeded max retry count when loading ts=$startingTs, limit=(${params.previousResultSize},${params.nextResultSize}).")
                        throw e
                    }
                    // baseDelay is multiplied by 1000 because Thread.sleep takes milliseconds.
                    Thread.sleep((context.sdkContext.retryPolicy.baseDelay * 1000).toLong())
                }
            }
            list
        }

        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "limit: [${params.previousResultSize}, ${params.nextResultSize}], messages : ${fetchResult.size}. [${fetchResult.firstOrNull()?.summary()} - ${fetchResult.lastOrNull()?.summary()}")
        // A full page means more may exist. With fetchLimit 100 and PREV, 100 older messages set
        // hasPrev, while 40 clear it. On the unused side the limit is 0, so that flag is always
        // true.
        val hasPrev = fetchResult.count { it.createdAt < startingTs } >= params.previousResultSize
        val hasNext = fetchResult.count {
            it.createdAt > startingTs
        } >= params.nextResultSize
        // The range spans the oldest to newest createdAt in the page. Its third argument is true
        // only when a PREV page came back short.
        val newChunk = if (fetchResult.isEmpty()) null else MessageRange(
            fetchResult.minOf { it.createdAt },
            fetchResult.maxOf { it.createdAt },
            direction == Direction.PREV && !hasPrev
        )

        val resultChunk = when {
            // In this mode the result is the channel's whole chunk after merging, not just the
            // page. The channel is written to memory and DB only if the merge changed it.
            updateChannelChunk -> {
                newChunk?.also { new ->
                    var updated = false
                    GroupChannel.runOnGroup(channel) {
                        updated = it.mergeChunk(new)
                    }
                    if (updated) channelManager.channelRepository.upsertChannel(channel, UpsertType.MEMORY_AND_DB)
                }
                // Only group channels, and feed channels through their group channel, expose a
                // chunk; other types yield null, which stops the loop.
                when (channel.type) {
                    ChannelType.GROUP -> (channel as GroupChannel).messageChunk
                    ChannelType.FEED -> (channel as FeedChannel).groupChannel.messageChunk
                    else -> null
                }
            }

            else -> newChunk
        }
        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "newChunk: ${newChunk}, updatedChunk: $resultChunk, updateChannelChunk: $updateChannelChunk")

        // Looping continues only if more data exists in this direction and there is a range to
        // continue from.
        var runLoopAgain = when (direction) {
            Direction.PREV -> hasPrev
            Direction.NEXT -> hasNext
        } && (resultChunk != null)
        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "hasPrev: $hasPrev, hasNext: $hasNext, runAgain: $runLoopAgain")

        when (val value = syncData.maxLoopCountOrTargetTs) {
            is MessageResponse -> {
                // A count cap of -1 means unlimited. With maxCount 3, the third call raises
                // loopCount to 3 and stops the loop.
                val maxCount = value.value as Int
                syncData.run { ++loopCount }
                if (syncData.loopCount >= maxCount && maxCount != -1) {
                    runLoopAgain = false
                }
            }
            is TimestampKey -> {
                // A timestamp target stops the loop once the channel chunk covers it.
                val targetTs = value.value as Long
                GroupChannel.runOnGroup(channel) {
                    if (it.messageChunk?.contains(targetTs) == true) {
                        runLoopAgain = false
                    }
                }
            }
        }
        // The loop also stops if the sync was stopped or caching or membership changed during the
        // page.
        val runAgain = runLoopAgain && isRunning

        return MessageSyncResult(direction, resultChunk, runAgain).also {
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "run result : $it")
        }
    }

    override fun toString(): String {
        return "MessageSync(" +
            "channel=${channel.url}, " +
            "startingTs=${startingTs}, " +
            "loopCountOrTargetTs=[$prevLoopCountOrTs, $nextLoopCountOrTs], " +
            "fetchLimit=$fetchLimit" +
            ") ${super.toString()}"
    }

}
