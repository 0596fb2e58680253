/*
 * Loads pages of one channel's messages, either from the local cache through the channel
 * repository or from the server through a request queue, and checks for a huge gap around a
 * timestamp. loadNext2 and loadPrevious2 build one-sided params and send them to loadMessages4
 * when the local cache is on, or straight to loadMessagesWithoutCache2 when it is off.
 * loadMessages4 tries the cache first and falls back to the server. Server results are parsed into
 * BaseMessage objects, upserted into the channel repository, passed through MessageFilter, and may
 * trigger a FETCH command for ranges the server reports as continuous. The class also runs message
 * and poll changelog syncs on the calling thread and owns two single-thread executors that dispose
 * stops.
 */
package app.message.send

import app.channel.OpenChannel
import app.message.request.LoadRequest
import app.util.MessageListUtils
import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel2.GapCheckResult
import app.channel2.TaskItem
import app.channel3.ChannelManager
import app.context.SendbirdContext as ChatContext
import failures.IllegalStateError
import app.exception.ErrorDetail
import util.JsonUtils
import app.log.Logger2
import app.message.BaseMessage
import app.message.filter.MessageFilter
import app.message.request.GapRequest
import app.message.request.LoadSource
import app.message.params.HugeGapParams
import com.sendbird.android.params.MessageListParams
import app.message.params.ParamsFlags
import app.request.CommandKind
import app.dispatch3.EventListener
import app.request.FetchRequest
import app.request.Observer
import java.util.concurrent.ExecutorService as TaskQueue
import app.units.ErrorResponse
import app.units.SuccessResponse
import app.units.TimestampKey
import app.units.MessageResponse
import app.channel.callbacks.ChangelogSyncRequest
import app.request.ChannelSyncBase
import app.request.MessageChangeLogsSync
import app.request.PollChangeLogsSync
import app.token.TokenDataSource
import syncparams.SyncParams
import com.google.gson.JsonObject
import java.util.concurrent.ExecutionException

/**
 * Serves one channel with one base params object; where a method changes sizes or flags, it works
 * on a clone or copy so the shared params stay as given.
 */
class MessageRepository(
    val context: ChatContext,
    val channel: BaseChannel2,
    val params: MessageListParams,
    val manager: ChannelManager,
    val messageManager: MessageSender
) {
    /**
     * Both are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var observer: EventListener
    lateinit var dispatcher: TaskQueue
    /**
     * Each repository creates its own two single-thread workers; they live until dispose calls
     * shutdownNow on them.
     */
    val cacheExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(app.units.NamedThreadFactory2("mr-mcle"))
    val pendingExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(app.units.NamedThreadFactory2("mr-pcle"))

    /**
     * Blocks on the gap request. The result is (false, result) when the server says there is no
     * huge gap. It is (true, null) when the server reports a huge gap, or when the response is
     * neither a success nor an error. An ErrorResponse rethrows its exception, and get() can throw
     * InterruptedException or ExecutionException.
     */
    @Throws(ErrorDetail::class, InterruptedException::class, ExecutionException::class)
    fun checkHugeGap2(eventListener: HugeGapParams): Pair<Boolean, GapCheckResult?> {
        Logger2.debug(">> MessageRepository::checkHugeGap(). params: " + eventListener)

        val context = context
        val params = this.params
        // With the cache on, a clone gets all four flags set, so the repository's own params are
        // not mutated.
        val afterParams = if (context.localCacheEnabled.get()) {
            params.clone().also { it.flags = ParamsFlags(true, true, true, true) }
        } else {
            params
        }
        // Captured once and used both as a request argument and as a gate on the continuity flags
        // below.
        val cacheResult = context.localCacheEnabled.get()
        val future = context.authClient.getRequestQueue().send(
            GapRequest(afterParams, eventListener, cacheResult, context.getUserId()),
            null
        ).get()
        when (future) {
            is SuccessResponse -> {
                val jsonObject = future.value as JsonObject
                // A missing flag defaults to false, so a response without it is parsed as a normal
                // (non-huge) gap.
                if (!JsonUtils.getBoolean(jsonObject, "is_huge_gap", false)) {
                    val channelManager = manager
                    val channel = channel
                    val chatMessageObjects = JsonUtils.getList(jsonObject, "prev_messages")
                    val prevMessages = mutableListOf<BaseMessage>()
                    // Each element is cast to JsonObject, which throws if it is not one; create
                    // may return null, and those entries are dropped.
                    for (chatMessageObject in chatMessageObjects) {
                        val channelUrl = channel.url
                        val type = channel.getChannelType()
                        val chatMessage =
                            BaseMessage.create(channel.context, channelManager, chatMessageObject as JsonObject, channelUrl, type)
                        chatMessage?.let { prevMessages.add(it) }
                    }
                    val channelManager2 = manager
                    val channel2 = channel
                    val chatMessageObjects2 = JsonUtils.getList(jsonObject, "next_messages")
                    val nextMessages = mutableListOf<BaseMessage>()
                    for (chatMessageObject2 in chatMessageObjects2) {
                        val channelUrl = channel2.url
                        val type = channel2.getChannelType()
                        val chatMessage =
                            BaseMessage.create(channel2.context, channelManager2, chatMessageObject2 as JsonObject, channelUrl, type)
                        chatMessage?.let { nextMessages.add(it) }
                    }
                    val prevHasMore = JsonUtils.getBoolean(jsonObject, "prev_hasmore", false)
                    val nextHasMore = JsonUtils.getBoolean(jsonObject, "next_hasmore", false)
                    val upsertResults = mutableListOf<TaskItem>()
                    // Only cacheable channels are upserted, and upserting happens before
                    // filtering, so the repository receives the unfiltered lists while the
                    // returned lists are filtered.
                    if (channel.isCacheable()) {
                        if (prevMessages.isNotEmpty()) {
                            upsertResults.addAll(
                                channelManager.getChannelRepository().upsertMessages(channel, prevMessages).second.map { it.toTaskItem() }
                            )
                        }
                        if (nextMessages.isNotEmpty()) {
                            upsertResults.addAll(
                                channelManager.getChannelRepository().upsertMessages(channel, nextMessages).second.map { it.toTaskItem() }
                            )
                        }
                    }
                    // The filter's return value is ignored, so any effect on the result comes from
                    // changes to the lists passed in.
                    MessageFilter.filter(this.params, prevMessages)
                    MessageFilter.filter(this.params, nextMessages)
                    // Continuity only counts when the cache was on at request time; with
                    // cacheResult false, both flags are false whatever the server sent.
                    val prevContinuity = cacheResult && JsonUtils.getBoolean(
                        jsonObject,
                        "is_continuous_prev_messages",
                        false
                    )
                    val nextContinuity = cacheResult && JsonUtils.getBoolean(
                        jsonObject,
                        "is_continuous_next_messages",
                        false
                    )
                    Logger2.info("prevContinuous: $prevContinuity, nextContinuous: $nextContinuity")
                    // Each continuous side adds at most one range. When both sides are continuous
                    // and non-empty, one FETCH carries two ranges.
                    val fetchRanges = mutableListOf<TimeRange2>()
                    if (prevContinuity) {
                        MessageListUtils.messageRangeOf(prevMessages, false)?.let {
                            fetchRanges.add(it)
                        }
                    }
                    if (nextContinuity) {
                        MessageListUtils.messageRangeOf(nextMessages, false)?.let {
                            fetchRanges.add(it)
                        }
                    }
                    if (!fetchRanges.isNullOrEmpty()) {
                        requestFetch(fetchRanges)
                    }
                    return Pair(
                        false,
                        GapCheckResult(
                            prevMessages,
                            nextMessages,
                            prevHasMore,
                            nextHasMore,
                            upsertResults,
                            prevContinuity,
                            nextContinuity
                        )
                    )
                }
            }

            is ErrorResponse -> throw future.exception
        }
        // Reached when the huge-gap flag was true, or when the response matched neither branch.
        return Pair(true, null)
    }

    /**
     * Fire-and-forget: the FETCH command is sent with a no-op observer and is not awaited. The
     * return value only says whether it was sent, which happens only when the local cache is on.
     */
    fun requestFetch(ranges: List<TimeRange2>): Boolean {
        if (context.localCacheEnabled.get()) {
            manager.getChannelRepository().sendCommand(
                FetchRequest(
                    channel,
                    CommandKind.FETCH,
                    ranges
                ), Observer {}
            )
        } else {
            return false
        }
        return true
    }


    /**
     * Picks the local chunk by channel type: a group channel uses its own, a feed channel uses its
     * inner group channel's, and any other type gets null, which forces the server path.
     */
    fun loadMessages4(
        channel2: BaseChannel2,
        ts: Long,
        params: MessageListParams,
        checkHasNext: Boolean,
        loadSource: LoadSource,
    ): SyncResult {
        Logger2.info(">> MessageRepository::loadMessages(), checkHasNext: $checkHasNext")
        val localCacheChunk: TimeRange2? = when (channel2.getChannelType()) {
            ChannelType.GROUP -> (channel2 as GroupChannel).localMessageChunk

            ChannelType.FEED -> (channel2 as FeedChannel).groupChannel.localMessageChunk
            else -> null
        }
        // The cache is tried only when it is on and the chunk contains ts; otherwise the server
        // path runs.
        if (context.localCacheEnabled.get() && localCacheChunk != null &&
            localCacheChunk.contains(ts)
        ) {
            // load from cache
            val result = loadMessagesFromCache2(ts, channel2, params, checkHasNext)
            Logger2.debug(">> MessageRepository::loadMessages(). result: $result")

            // 한번 읽은 캐시로 loadParams 만족하는지 확인
            val messages = result.messages
            // A cache hit also needs the chunk to cover every loaded message; otherwise the page
            // comes from the server.
            if (localCacheChunk.coversAll(messages)) {

                // loadNext 일때 limit 만큼 메시지 채워졌는지 확인
                var containsNextSize = if (params.nextResultSize > 0) {
                    messages.count { it.createdAt > ts }
                        .let { it >= params.nextResultSize }
                        .also { if (it.not()) Logger2.debug(">> MessageRepository::loadMessages(). message in chunk less than limit.") }
                } else {
                    true
                }

                // loadPrev 일때 limit 만큼 메시지 채워졌는지 확인
                val containsPrevSize = if (params.previousResultSize > 0) {
                    val prevSize = messages.count { it.createdAt < ts }
                    if (prevSize >= params.previousResultSize) {
                        true
                    } else {
                        val prevSyncFinished = localCacheChunk.prevSyncDone
                        if (!prevSyncFinished) {
                            Logger2.info(">> MessageRepository::loadMessages(). prev message in chunk less than limit && prevsync is not finished.")
                            containsNextSize = false
                            true
                        } else {
                            false
                        }
                    }
                } else {
                    // Null when no previous side was requested; the value goes out as the last
                    // SyncResult argument.
                    null
                }
                if (containsNextSize) {
                    // cache hit!
                    Logger2.debug(">> MessageRepository::loadMessages() cache hit!")
                    return SyncResult(
                        CacheFlag(true),
                        result,
                        true,
                        containsPrevSize
                    )
                }
            }
        }


        // Any exception from the server path is rethrown when the cache is off. When the cache is
        // on, a cache page is returned with CacheFlag(false), even if ts lies outside the chunk.
        return try {
            val loadMessages = loadMessagesWithoutCache2(channel2, ts, params, checkHasNext, loadSource)
            Logger2.debug("++ loadMessagesWithoutCache result size : ${loadMessages.messagePage}")
            loadMessages
        } catch (e: Exception) {

            if (context.localCacheEnabled.get().not()) {
                throw e;
            }

            val result = loadMessagesFromCache2(ts, channel2, params, checkHasNext)
            Logger2.debug("++ loadMessagesFromCache result: $result")
            SyncResult(CacheFlag(false), result, false, null)

        }

    }


    /**
     * Returns an empty page when the cache is off. Otherwise it loads with the given params and,
     * when hasNext is asked for, loads again with a larger next size to compare the counts.
     */
    fun loadMessagesFromCache2(
        ts: Long,
        channel: BaseChannel2,
        params: MessageListParams,
        checkHasNext: Boolean
    ): MessagePage {
        Logger2.debug(">> MessageRepository::loadMessagesFromCache(). checkHasNext; $checkHasNext")
        val limit = params.nextResultSize
        // Example: limit 10 becomes 11. Without a next side (limit 0) or without checkHasNext, the
        // original params are used and no second load happens.
        val oneMoreParams = if (limit > 0 && checkHasNext) {
            params.copy(nextResultSize = limit + 1)
        } else {
            params
        }
        Logger2.debug(
            ">> MessageRepository::loadMessagesFromCache()." +
                    " requestSize: [${params.previousResultSize}, ${params.nextResultSize}]," +
                    " oneMoreParamsSize: [${oneMoreParams.previousResultSize}, ${oneMoreParams.nextResultSize}]"
        )

        return if (!context.localCacheEnabled.get()) {
            MessagePage(emptyList())
        } else {
            // Pending and failed messages are held apart by the collection, so the page leaves them out.
            val messages = manager.getChannelRepository()
                .loadMessages(ts, channel, params, true).toMutableList()
            Logger2.debug(">> MessageRepository::loadMessagesFromCache(). list: ${messages.size}")
            // Counted before filtering, so the hasNext comparison uses the raw count on both
            // sides.
            val loadedCount = messages.size

            MessageFilter.filter(params, messages)
            if (limit > 0 && checkHasNext) {
                val oneMoreMessages = manager.getChannelRepository().loadMessages(
                    ts,
                    channel,
                    oneMoreParams,
                    true
                )
                Logger2.debug("messages count: ${messages.size}, oneMore messages count: ${oneMoreMessages.size}")

                // Example: 10 raw messages and 11 with the larger params makes hasNext true; 10
                // and 10 makes it false. The second list itself is not filtered or returned.
                MessagePage(messages, loadedCount != oneMoreMessages.size)
            } else {
                MessagePage(messages)
            }
        }

    }

    /**
     * Blocks on a server load, parses and upserts the messages, and may send a FETCH. Error
     * responses rethrow their exception, and any other response type throws IllegalStateError.
     */
    fun loadMessagesWithoutCache2(
        channel: BaseChannel2,
        ts: Long,
        params: MessageListParams,
        checkHasNext: Boolean,
        loadSource: LoadSource
    ): SyncResult {
        Logger2.debug(">> MessageRepository::loadMessagesWithoutCache(). ts: $ts, checkHasNext: $checkHasNext")

        // The flags are set on a clone only when the cache is on; with the cache off, the params
        // go out unchanged.
        val requestParams = if (context.localCacheEnabled.get()) {
            params.clone()
                .also {
                    it.flags = ParamsFlags(true, true, true, true)
                }
        } else {
            params
        }

        val messageChunk: TimeRange2? = when (channel.getChannelType()) {
            ChannelType.GROUP -> (channel as GroupChannel).localMessageChunk
            ChannelType.FEED -> (channel as FeedChannel).groupChannel.localMessageChunk
            else -> null
        }

        // True when there is no chunk or the chunk holds ts (null compared with != false is true),
        // or when both sides are requested. Example: a chunk exists, ts is outside it, and only
        // the previous side is asked for, giving false.
        val cacheResult =
            if (messageChunk?.contains(ts) != false || (requestParams.nextResultSize > 0 && requestParams.previousResultSize > 0)) {
                true
            } else {
                false
            }

        val timestampKey = TimestampKey(ts)

        // Uses the manager's request queue, whereas checkHugeGap2 uses the auth client's queue;
        // get() below blocks the calling thread.
        val future = manager.requestQueue.send(
            LoadRequest(
                channel is OpenChannel,
                channel.url,
                timestampKey,
                requestParams,
                loadSource,
                cacheResult,
                checkHasNext
            ),
            null
        )

        val response = future.get()
        when (response) {
            is SuccessResponse -> {
                val response = response.value
                val response2 = response as JsonObject
                val chatMessageObjects = JsonUtils.getList(response2, "messages")
                val baseMessages: MutableList<BaseMessage> = mutableListOf()
                for (chatMessageObject in chatMessageObjects) {
                    val chatMessage = BaseMessage.create(
                        messageManager.context,
                        messageManager.channelManager,
                        chatMessageObject as JsonObject,
                        channel.url,
                        channel.getChannelType()
                    )
                    if (chatMessage != null) {
                        baseMessages.add(chatMessage)
                    }
                }
                // Parsed only when asked for; otherwise hasNext and isContinuity stay null rather
                // than false.
                val hasNext = if (checkHasNext) JsonUtils.getBoolean(response2, "has_next", false) else null
                val isContinuity = if (cacheResult) JsonUtils.getBoolean(
                    response2,
                    "is_continuous_messages",
                    false
                ) else null
                val messagePage = MessagePage(baseMessages, hasNext, isContinuity)
                val loadParams = "[${requestParams.previousResultSize}, ${requestParams.nextResultSize}]"
                Logger2.info("loadParam: $loadParams. result: $messagePage")


                // The start argument is true when a previous side was requested and the server
                // returned fewer messages in total than that size. Example: previousResultSize 20
                // with 12 messages back gives true.
                val fetchRange = if (isContinuity == true) {
                    MessageListUtils.messageRangeOf(
                        messages = baseMessages,
                        start = requestParams.previousResultSize > 0 && baseMessages.size < requestParams.previousResultSize
                    )
                } else {
                    null
                }

                // Because requestFetch returns false with the cache off, fetched can only be true
                // when the cache is on and the page was continuous.
                val fetched = if (isContinuity == true && fetchRange != null) {
                    val ranges = listOf(fetchRange)
                    requestFetch(ranges)
                } else {
                    false
                }


                // Null without a previous side, and false for an empty page. Otherwise it is true
                // when the strictly older messages reach the requested size. Example: 25 messages
                // with 20 older than ts and size 20 gives true.
                val hasPrev = if (requestParams.previousResultSize > 0) {
                    if (baseMessages.isNotEmpty().not()) {
                        false
                    } else {
                        baseMessages
                            .count { it.createdAt < ts }
                            .let { it >= requestParams.previousResultSize }
                    }
                } else {
                    null
                }


                Logger2.debug(">> MessageRepository::loadMessagesWithoutCache. messages: ${baseMessages.size}")

                // Every non-empty server page is upserted, with no cacheable-channel or cache-on
                // check here, and before filtering.
                val upsertResults = if (baseMessages.isNotEmpty()) {
                    val upsertResult = manager.getChannelRepository().upsertMessages(channel, baseMessages)
                    upsertResult.second.map { it.toTaskItem() }
                } else {
                    emptyList()
                }
                Logger2.debug(">> MessageRepository::loadMessagesWithoutCache. upsertResults: ${upsertResults.size}")

                // Filtering runs after messagePage was built from the same list variable.
                MessageFilter.filter(params, baseMessages)
                return SyncResult(
                    RemoteFlag,
                    messagePage,
                    upsertResults,
                    false,
                    fetched,
                    hasPrev
                )
            }

            is ErrorResponse -> {
                throw response.exception
            }

            else -> throw IllegalStateError(12)
        }
    }


    /**
     * Builds a next-only, inclusive request of limit messages on a clone of the repository params.
     */
    fun loadNext2(
        ts: Long,
        limit: Int,
        checkHasNext: Boolean,
        loadSource: LoadSource
    ): SyncResult {
        Logger2.debug(">> MessageRepository::loadNext()")
        Logger2.debug(">> MessageRepository::loadNext()")
        val newParams = params.clone()
        newParams.previousResultSize = 0
        newParams.inclusive = true
        newParams.nextResultSize = limit

        // With the cache on, loadMessages4 tries the cache and falls back to the server; with it
        // off, the server is called directly.
        return if (context.localCacheEnabled.get()) {
            loadMessages4(channel, ts, newParams, checkHasNext, loadSource)
        } else {
            loadMessagesWithoutCache2(channel, ts, newParams, checkHasNext, loadSource)
        }


    }

    /**
     * The previous-side counterpart of loadNext2; checkHasNext is fixed to false, so no extra
     * hasNext load or has_next parsing happens.
     */
    fun loadPrevious2(
        ts: Long,
        limit: Int,
        loadSource: LoadSource
    ): SyncResult {
        Logger2.debug(">> MessageRepository::loadPrevious()")
        Logger2.debug(">> MessageRepository::loadPrevious()")
        val newParams = params.clone()
        newParams.nextResultSize = 0
        newParams.inclusive = true
        newParams.previousResultSize = limit


        return if (context.localCacheEnabled.get()) {
            loadMessages4(
                channel2 = channel,
                ts = ts,
                params = newParams,
                checkHasNext = false,
                loadSource = loadSource
            )
        } else {
            loadMessagesWithoutCache2(
                channel = channel,
                ts = ts,
                params = newParams,
                checkHasNext = false,
                loadSource = loadSource
            )
        }

    }

    /**
     * Uses the repository params unchanged, so both sides come from the cache, with the hasNext
     * probe when a next side is set.
     */
    fun loadPreviousAndNextFromCache2(ts: Long): MessagePage {
        Logger2.debug(">> MessageRepository::loadPreviousAndNextFromCache(). checkHasNext: true")
        return loadMessagesFromCache2(ts, channel, params, true)
    }

    /** Both sides of [ts] from the server with the repository params (a gap fill's page). */
    fun loadPreviousAndNextWithoutCache(ts: Long, checkHasNext: Boolean, loadSource: LoadSource): SyncResult =
        loadMessagesWithoutCache2(channel, ts, params, checkHasNext, loadSource)

    /**
     * The cached messages newer than [ts] (the newest the collection holds), up to a page of the
     * params' next size; empty when the cache is off.
     */
    fun loadNextFromCacheByEnd(ts: Long): List<BaseMessage> {
        // Returns an empty list when the cache is off, so no repository read happens.
        if (!context.localCacheEnabled.get()) return emptyList()
        val nextParams = params.clone()
        nextParams.previousResultSize = 0
        // Exclusive, so a message created exactly at ts is left out; the next size stays whatever
        // the repository params hold.
        nextParams.inclusive = false
        val messages = manager.getChannelRepository().loadMessages(ts, channel, nextParams, true).toMutableList()
        // Filtered with the repository params before being handed back.
        MessageFilter.filter(params, messages)
        return messages
    }

    /**
     * Pages the channel's message changelog from where [tokenSource] says, on this thread: each page
     * goes to [handler] as a MessageResponse, the error that ended the sync as a TimestampKey.
     */
    fun requestMessageChangeLogs(tokenSource: TokenDataSource, handler: ChangelogSyncRequest) =
        runChangeLogs(MessageChangeLogsSync(context, manager, channel, SyncParams(params.payloadFilter, params.replyType), tokenSource), handler)

    /** The same for the channel's poll changelog. */
    fun requestPollChangeLogs(tokenSource: TokenDataSource, handler: ChangelogSyncRequest) =
        runChangeLogs(PollChangeLogsSync(context, manager, channel, tokenSource), handler)

    /**
     * checkValid runs inside the try, so a sync that fails validation reaches the handler as an
     * error, just like one that fails while running.
     */
    private fun runChangeLogs(sync: ChannelSyncBase, handler: ChangelogSyncRequest) {
        try {
            sync.checkValid()
            sync.run(app.request.Observer { handler.onResult(MessageResponse(it)) })
        } catch (e: Exception) {
            Logger2.dev("${sync.name} failed: $e")
            // Exceptions that are not already ErrorDetail are wrapped with the original as cause,
            // so the handler only ever sees ErrorDetail.
            handler.onResult(TimestampKey(e as? ErrorDetail ?: ErrorDetail(cause = e)))
        }
    }

    /** Stops the repository's cache workers (the collection is disposed). */
    fun dispose() {
        // shutdownNow interrupts running tasks and drops queued ones. After this, both executors
        // reject new work, so the repository is not reusable.
        cacheExecutor.shutdownNow()
        pendingExecutor.shutdownNow()
    }
}
