/*
 * Loads messages newer than a base timestamp from the collection's repository, page by page, and
 * feeds them back into the collection. Each pass updates hasNext and latestTimestamp and moves the
 * base timestamp forward to the page's latest message. It dispatches the page's cached messages as
 * a SendMessagesAction with code 0, and its successful upserts with code 1. With prefetchOnce it
 * runs exactly one pass sized by nextResultSize. Otherwise it keeps loading pages of 100 until
 * hasMoreBatch says the target timestamp is covered, until a page comes from a non-continuous
 * source, or until an exception is thrown.
 */
package app.channel.callbacks

import app.channel2.TaskItem
import dispatch.Dispatcher
import app.log.Logger2
import app.message.BaseMessage
import app.message.request.LoadSource
import app.message.send.MessageSourceState
import app.stats.MeasuredOn
import app.stats.StatEvent
import app.sync2.filterSucceeded
import app.util.MessageListUtils
import java.util.concurrent.Callable

class FillNextGapTask(
    val baseTs: Long,
    val prefetchOnce: Boolean,
    val controller: BaseCollection,
    val targetTs: Long
) : Callable<Unit> {

    override fun call() {

        var baseTimestamp = baseTs
        val prefetchOnce = this.prefetchOnce
        val collection = controller
        val targetTimestamp = targetTs
        try {
            var loadMore: Boolean
            do {
                // The lists are new on each pass, so each dispatch carries only the messages of
                // the current page.
                val localMessages: MutableList<BaseMessage> = ArrayList()
                val upsertResults: MutableList<TaskItem> = ArrayList()
                // Example: with prefetchOnce and nextResultSize 30, one page of up to 30 is loaded
                // and the loop then ends, because loadMore is forced to false.
                val limit = if (prefetchOnce) collection.messageParams.nextResultSize else 100
                val result = collection.getMessageRepository().loadNext2(baseTimestamp, limit, collection.hasNext, LoadSource.INTERNAL_FILL_GAP)
                val messages = result.messagePage
                Logger2.debug(">> " + collection.className + "::fillNextGap(). fillNextGap source: " + result.source + ", continuous: " + result.source.isContinuous() + ", size: " + result.messagePage)
                if (!result.source.isContinuous()) {
                    Logger2.debug(">> " + collection.className + "::fillNextGap() not continuous. stopping.")
                    // Returning ends the whole task; pages dispatched in earlier passes and the
                    // hasNext and timestamp updates already made stay in place.
                    return
                }
                if (result.source == MessageSourceState.CACHE) {
                    collection.appendLocalCacheEventStat2(MeasuredOn.GAP_CHECK, StatEvent.CACHE_FETCH)
                }
                localMessages.addAll(BaseCollection.excludeResolvedMessages(messages.messages, result.upsertResults))
                upsertResults.addAll(result.upsertResults)
                val hasNextFromServer = result.messagePage.hasNext
                if (hasNextFromServer != null) {
                    // A hasNext value from the server always wins; the value computed from the
                    // page size is used only when the server sent none and hasNext is still true.
                    collection.hasNext = hasNextFromServer
                } else if (collection.hasNext) {
                    Logger2.debug("manual hasNext in fillNextGap")
                    // When the server gives no hasNext, a full page means more may follow.
                    collection.hasNext = messages.messages.size >= limit
                }
                // The next pass starts from the newest message of this page, and latestTimestamp
                // is only ever moved forward by updateLatest.
                baseTimestamp = MessageListUtils.latestTimestampOf(messages.messages)
                collection.latestTimestamp.updateLatest(baseTimestamp)
                // Example: limit 100 and a full page still older than targetTs lets hasMoreBatch
                // ask for another page; with prefetchOnce this is always false.
                loadMore = !prefetchOnce && MessageListUtils.hasMoreBatch(messages.messages, limit, targetTimestamp)
                Logger2.debug("fillNextGap. prefetchOnce: " + prefetchOnce + " baseTs: " + baseTimestamp + ", targetTs: " + targetTimestamp + ", shouldLoadMore: " + loadMore)
                // Only messages that can be found in the message cache are sent with code 0, after
                // filtering against this page's upsert results.
                val messagesToSend = BaseCollection.excludeResolvedMessages(collection.messageCache.findMessagesIn(localMessages), upsertResults)
                if (!messagesToSend.isEmpty()) {
                    Dispatcher.dispatch(collection, SendMessagesAction(collection, messagesToSend, 0))
                }
                val succeeded = upsertResults.filterSucceeded().filterIsInstance<BaseMessage>()
                if (!succeeded.isEmpty()) {
                    Dispatcher.dispatch(collection, SendMessagesAction(collection, succeeded, 1))
                }
            } while (loadMore)
        } catch (e: Exception) {
            // Any exception stops the loop and is only logged; it is not rethrown to the caller of
            // call.
            Logger2.devException(e)
        }
    }
}
