/*
 * Runs one of two jobs for a collection, chosen by the constructor's kind. Kind 0 fetches the
 * collection's channel through the collection manager and hands it to GroupChannel.runOnGroup with
 * a CollectionAction of code 2. Any other kind first requires an initialized collection. If the
 * message cache is not empty, it compares the saved oldest and latest timestamps with the cache's
 * bounds, asks the repository for a huge-gap check and either dispatches CollectionAction 4 or
 * applies the returned messages and continues with fillNextGap2 and fillPreviousGap2. If the cache
 * is empty, it loads messages on both sides of startTs, with up to three attempts.
 */
package app.channel.callbacks

import app.channel.GroupChannel
import android.util.Log
import app.channel.BaseChannel2
import app.channel3.ChannelManager
import dispatch.Dispatcher
import app.exception.ErrorDetail
import app.log.Logger2
import app.message.BaseMessage
import app.message.request.LoadSource
import app.message.send.SyncResult
import app.message.params.HugeGapParams
import app.stats.MeasuredOn
import app.stats.StatEvent
import app.sync2.filterSucceeded
import app.util.MessageListUtils
import java.util.TreeSet
import java.util.concurrent.Callable

class GapFillTask(val collection: BaseCollection, val kind: Int) : Callable<Unit> {

    // kind 0 reloads the channel, any other kind checks the cached range for gaps and fills them
    override fun call() {
        // Holds the messages to send in the gap-check path, and in the empty-cache path it is also
        // the signal that a load succeeded and the retry loop may stop.
        var results: List<BaseMessage>? = null
        when (kind) {
            0 -> {
                val d = collection
                var channel: BaseChannel2? = null
                try {
                    val cm = d.collectionManager
                    val channelType = d.channel.getChannelType()
                    channel = cm.getChannel(channelType, true, d.channel.url, true, false, false)
                } catch (e: ErrorDetail) {
                    // When the lookup throws ErrorDetail, channel stays null and nothing else
                    // happens for kind 0.
                    Logger2.dev("get channel failed: $e")
                }
                if (channel != null) {
                    GroupChannel.runOnGroup(channel, CollectionAction(d, 2))
                }
            }
            else -> {
                val b = collection
                try {
                    b.checkInitialized()
                } catch (e: ErrorDetail) {
                    // An uninitialized collection makes the task return silently, without logging.
                    return
                }
                if ((b.messageCache.getMessages() as TreeSet<*>).size > 0) {
                    val savedOldest = b.oldestTimestamp.get()
                    val savedLatest = b.latestTimestamp.get()
                    val cacheOldest = b.messageCache.oldestMessage()!!.createdAt
                    val cacheLatest: Long
                    // Without hasNext the cache's upper bound is taken as Long.MAX_VALUE, and that
                    // value is passed on to HugeGapParams and to fillNextGap2 as the target.
                    if (b.hasNext) {
                        cacheLatest = b.messageCache.latestMessage()!!.createdAt
                    } else {
                        cacheLatest = Long.MAX_VALUE
                    }
                    // The gap check is skipped only when hasNext is true and the saved range
                    // covers the cache. Example: saved 100 to 900 and cache 150 to 800 counts as
                    // synced, while hasNext false always leads to the check.
                    if (!(b.hasNext && savedOldest <= cacheOldest && savedLatest >= cacheLatest)) {
                        try {
                            // Besides both pairs of bounds, the parameters carry the cache's
                            // counts of messages older than savedOldest and newer than
                            // savedLatest.
                            val params = HugeGapParams(b.channel.url, b.channel.getChannelType(), cacheOldest, savedOldest, b.messageCache.countOlder(true, savedOldest), savedLatest, cacheLatest, b.messageCache.countNewer(true, savedLatest))
                            val pair = b.getMessageRepository().checkHugeGap2(params)
                            val isHugeGap = pair.first
                            val gapCheckResult = pair.second
                            Logger2.dev("internalCheckHugeGapAndFillGap(). hugeGap: " + isHugeGap + ", hasMore: [" + gapCheckResult?.prevHasMore + ", " + gapCheckResult?.nextHasMore + "]")
                            Logger2.dev("size: [" + gapCheckResult?.prevMessages?.size + ", " + gapCheckResult?.nextMessages?.size + "]")
                            b.appendLocalCacheEventStat2(MeasuredOn.GAP_CHECK, StatEvent.CACHE_FETCH)
                            // On a huge gap only CollectionAction 4 is dispatched; the returned
                            // messages are not applied and no fill follows.
                            if (isHugeGap) {
                                Dispatcher.dispatch(b, CollectionAction(b, 4))
                            } else if (gapCheckResult != null) {
                                if (gapCheckResult.prevMessages.isNotEmpty()) {
                                    val updateTimestamp = MessageListUtils.oldestTimestampOf(gapCheckResult.prevMessages)
                                    b.oldestTimestamp.updateOldest(updateTimestamp)
                                }
                                if (gapCheckResult.nextMessages.isNotEmpty()) {
                                    val updateTimestamp = MessageListUtils.latestTimestampOf(gapCheckResult.nextMessages)
                                    b.latestTimestamp.updateLatest(updateTimestamp)
                                }
                                // Newer messages are placed before older ones in the list that is
                                // matched against the cache.
                                val gapResultList = ArrayList<BaseMessage>()
                                gapResultList.addAll(gapCheckResult.nextMessages)
                                gapResultList.addAll(gapCheckResult.prevMessages)
                                if (!gapResultList.isEmpty()) {
                                    results = BaseCollection.excludeResolvedMessages(b.messageCache.findMessagesIn(gapResultList), gapCheckResult.upsertResults)
                                    if (!results!!.isEmpty()) {
                                        // Cached gap messages are sent with code 6 and successful
                                        // upserts with code 7.
                                        Dispatcher.dispatch(b, SendMessagesAction(b, results, 6))
                                    }
                                    val succeeded = gapCheckResult.upsertResults.filterSucceeded().filterIsInstance<BaseMessage>()
                                    if (!succeeded.isEmpty()) {
                                        Dispatcher.dispatch(b, SendMessagesAction(b, succeeded, 7))
                                    }
                                }
                                val hasNext = gapCheckResult.nextHasMore
                                // The forward fill also runs for reversed collections when the
                                // server reports no more newer messages, and its third argument is
                                // then true.
                                if (hasNext || b.isReversed) {
                                    b.fillNextGap2(b.latestTimestamp.get(), cacheLatest, !hasNext)
                                }
                                if (gapCheckResult.prevHasMore) {
                                    // The backward fill runs from the cache's oldest message down
                                    // to oldestTimestamp as it was just widened above.
                                    b.fillPreviousGap2(cacheOldest, b.oldestTimestamp.get())
                                }
                            }
                        } catch (e: ErrorDetail) {
                            Logger2.dev("hugegap exception: " + Log.getStackTraceString(e))
                            Logger2.dev("Manually filling gap.")
                            // When the gap check throws ErrorDetail, both sides are filled without
                            // it: the backward fill always, and the forward fill only for reversed
                            // collections.
                            if (b.isReversed) {
                                b.fillNextGap2(b.latestTimestamp.get(), cacheLatest, true)
                            }
                            b.fillPreviousGap2(cacheOldest, b.oldestTimestamp.get())
                        }
                    } else {
                        Logger2.debug("internalCheckHugeGapAndFillGap(). messages synced. prefetching")
                        // Even when the saved range already covers the cache, a reversed
                        // collection still fills forward from savedLatest.
                        if (b.isReversed) {
                            b.fillNextGap2(savedLatest, cacheLatest, true)
                        }
                    }
                } else {
                    val baseTs = b.startTs
                    Logger2.debug("fillPreviousAndNextBlocking(). baseTs: $baseTs")
                    var retryCount = 0
                    var result: SyncResult? = null
                    do {
                        var e: Exception? = null
                        try {
                            // A throw here leaves results null, so the loop tries again. Example:
                            // fail, fail, success stops after the third attempt, and three
                            // failures end the loop with nothing applied.
                            result = b.getMessageRepository().loadPreviousAndNextWithoutCache(baseTs, b.hasNext, LoadSource.INTERNAL_FILL_GAP)
                            b.appendLocalCacheEventStat2(MeasuredOn.GAP_CHECK, StatEvent.CACHE_FETCH)
                            Logger2.debug("fillPreviousAndNextBlocking(). messages result: " + result!!.messagePage)
                            results = result.messagePage.messages
                        } catch (captured: Exception) {
                            e = captured
                        }
                        if (e == null) {
                            try {
                                // Once the load succeeded, results is not null, so an exception in
                                // this block is logged and counted but does not lead to another
                                // attempt.
                                if (!results!!.isEmpty()) {
                                    val oldestTs = MessageListUtils.oldestTimestampOf(results)
                                    val newest = MessageListUtils.latestTimestampOf(results)
                                    Logger2.dev("fillPreviousAndNextBlocking(). oldestTS: $oldestTs, latestTs: $newest")
                                    b.oldestTimestamp.updateOldest(oldestTs)
                                    b.latestTimestamp.updateLatest(newest)
                                    val messagesToSend = BaseCollection.excludeResolvedMessages(b.messageCache.findMessagesIn(results), result!!.upsertResults)
                                    // Example: with previousResultSize 20 and 25 cached messages
                                    // older than baseTs, hasPrevious becomes true.
                                    b.hasPrevious = b.messageCache.countOlder(false, baseTs) >= b.messageParams.previousResultSize
                                    if (b.isReversed) {
                                        // A reversed collection with no hasNext fills forward from
                                        // the newest cached message with an open upper bound.
                                        if (!b.hasNext) {
                                            val latest = b.messageCache.latestMessage()
                                            if (latest != null) {
                                                b.fillNextGap2(latest.createdAt, Long.MAX_VALUE, true)
                                            }
                                        }
                                    } else {
                                        // For collections that are not reversed, the server's
                                        // hasNext wins. Otherwise hasNext is recalculated from the
                                        // cached count of messages newer than baseTs, but only
                                        // while it is still true.
                                        val hasNextFromServer = result.messagePage.hasNext
                                        if (hasNextFromServer != null) {
                                            b.hasNext = hasNextFromServer
                                        } else if (b.hasNext) {
                                            Logger2.debug("manual hasNext")
                                            b.hasNext = b.messageCache.countNewer(false, baseTs) >= b.messageParams.nextResultSize
                                        }
                                    }
                                    if (!messagesToSend.isEmpty()) {
                                        Dispatcher.dispatch(b, SendMessagesAction(b, messagesToSend, 2))
                                    }
                                    val succeeded = result.upsertResults.filterSucceeded().filterIsInstance<BaseMessage>()
                                    if (!succeeded.isEmpty()) {
                                        Dispatcher.dispatch(b, SendMessagesAction(b, succeeded, 3))
                                    }
                                } else {
                                    // An empty load marks both directions as exhausted.
                                    b.hasPrevious = false
                                    b.hasNext = false
                                }
                            } catch (captured: Exception) {
                                e = captured
                            }
                        }
                        if (e != null) {
                            Logger2.devException(e)
                            ++retryCount
                        }
                        // The logged size is -1 when no load has succeeded yet.
                        Logger2.dev("++ results size=" + (if (results != null) results!!.size else -1) + ", retry count=" + retryCount)
                        if (results != null) {
                            break
                        }
                    } while (retryCount < 3)
                }
            }
        }
    }
}
