/*
 * Loads messages older than a base timestamp from the collection's repository in fixed pages of
 * 100 and feeds them back into the collection. Each pass moves the base timestamp to the oldest
 * message loaded and widens oldestTimestamp. It dispatches cached messages as a SendMessagesAction
 * with code 4 and successful upserts with code 5. The loop repeats while hasMoreBatch reports that
 * the target timestamp is not yet reached. It stops early on a non-continuous source or an
 * exception. hasPrevious is recalculated only on the pass that ends the loop.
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

class FillPreviousGapTask(
    val baseTs: Long,
    val controller: BaseCollection,
    val targetTs: Long
) : Callable<Unit> {

    override fun call() {

        var baseTimestamp = baseTs
        val collection = controller
        val targetTimestamp = targetTs
        try {
            var loadMore: Boolean
            do {
                val localMessages: MutableList<BaseMessage> = ArrayList()
                val upsertResults: MutableList<TaskItem> = ArrayList()
                // Unlike the forward fill, the page size here is always 100 and ignores the
                // collection's previousResultSize, which is only logged.
                val result = collection.getMessageRepository().loadPrevious2(baseTimestamp, 100, LoadSource.INTERNAL_FILL_GAP)
                val messages = result.messagePage
                Logger2.debug(">> " + collection.className + "::fillPreviousGap(). fillPreviousGap source: " + result.source + ", continuous: " + result.source.isContinuous() + ", size: " + result.messagePage)
                if (!result.source.isContinuous()) {
                    Logger2.debug(">> " + collection.className + "::fillPreviousGap() not continuous. stopping.")
                    // A non-continuous source ends the task at once, without recalculating
                    // hasPrevious.
                    return
                }
                if (result.source == MessageSourceState.CACHE) {
                    collection.appendLocalCacheEventStat2(MeasuredOn.GAP_CHECK, StatEvent.CACHE_FETCH)
                }
                localMessages.addAll(messages.messages)
                upsertResults.addAll(result.upsertResults)
                loadMore = MessageListUtils.hasMoreBatch(localMessages, 100, targetTimestamp)
                // This can only clear hasPrevious: it runs only while hasPrevious is true.
                // Example: a last page of 100 keeps it true, and a last page of 37 sets it to
                // false.
                if (!loadMore && collection.hasPrevious) {
                    collection.hasPrevious = localMessages.size >= 100
                    Logger2.debug("hasPrevious: " + collection.hasPrevious + ", prevSize: " + localMessages.size + ", param size: " + collection.messageParams.previousResultSize)
                }
                // On an empty page baseTimestamp and oldestTimestamp are left as they were.
                if (!localMessages.isEmpty()) {
                    baseTimestamp = MessageListUtils.oldestTimestampOf(localMessages)
                    collection.oldestTimestamp.updateOldest(baseTimestamp)
                }
                // Cached messages go out with code 4 and successful upserts with code 5, each as
                // its own dispatch.
                val messagesToSend = BaseCollection.excludeResolvedMessages(collection.messageCache.findMessagesIn(localMessages), upsertResults)
                if (!messagesToSend.isEmpty()) {
                    Dispatcher.dispatch(collection, SendMessagesAction(collection, messagesToSend, 4))
                }
                val succeeded = upsertResults.filterSucceeded().filterIsInstance<BaseMessage>()
                if (!succeeded.isEmpty()) {
                    Dispatcher.dispatch(collection, SendMessagesAction(collection, succeeded, 5))
                }
            } while (loadMore)
        } catch (e: Exception) {
            // Any exception stops the loop and is only logged.
            Logger2.devException(e)
        }
    }
}
