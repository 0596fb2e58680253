package app.channel.callbacks

import app.channel.callbacks.BaseCollection
import app.chat.ChatListUpdater
import app.dispatch3.EventDispatcher
import app.exception.ErrorDetail
import app.channel.GroupChannel
import app.channel.callbacks.FeedEventTarget
import app.dispatch.DispatchTask
import app.message.BaseMessage
import app.channel.callbacks.GapFillTask as NoMessages
import app.tasks.ExecutorUtils
import app.tasks2.ChannelTasks
import app.user.MemberState
import app.log.Logger2

/**
 * Single callback type for the collection; [kind] selects which action runs.
 */
internal class CollectionAction(
    private val collection: BaseCollection,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * Returns Unit for every kind except the fallback, which returns a Boolean identity check.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> (o as EventDispatcher).addListener(collection.collectionListener)
            1 -> (o as EventDispatcher).removeListener(collection.collectionListener)
            2 -> {
                val channel: GroupChannel = o as GroupChannel
                Logger2.info(">> ${collection.className}::checkChanges(), memberState: ${channel.myMemberState}")
                // Membership is checked again after refreshChannel2, because the refresh can
                // change myMemberState.
                if (channel.myMemberState === MemberState.JOINED) {
                    collection.refreshChannel2(FeedEvent.CHANNEL_CHANGELOG, FeedEventTarget.INSTANCE)
                    Logger2.info(">> ${collection.className}::checkChanges(), memberState after refresh: ${channel.myMemberState}")
                    if (channel.myMemberState === MemberState.JOINED) {
                        collection.requestChangeLogs2()
                        Logger2.debug(
                            "internalCheckHugeGapAndFillGap(). cachedMessages size=${collection.messageCache.getSortedMessages().size}, hasNext: ${collection.hasNext}, prefetchMessagesOnReconnect: ${collection.isReversed}"
                        )
                        // A gap fill is queued only when hitGapExecutor is idle, so repeated
                        // changes do not stack gap-fill tasks.
                        if (ChannelTasks.isIdle(collection.hitGapExecutor.getQueue()) && collection.isInitialized) {
                            ChannelTasks.runOn(
                                collection.hitGapExecutor,
                                NoMessages(collection, 1)
                            )
                        }
                    }
                } else {
                    // A channel not in JOINED state skips the refresh and goes to DispatchTask 29.
                    ExecutorUtils.submit(
                        collection,
                        DispatchTask(29, collection, channel)
                    )
                }
            }
            3 -> {
                val channel: GroupChannel = o as GroupChannel
                val timestamp: Long = channel.getMessageOffset().timestamp()
                Logger2.debug("onMessageOffsetTimestampChanged. offset: $timestamp")
                val expiredMessages: MutableList<BaseMessage>
                // The lock keeps others from changing the cache while expired messages are
                // collected and removed.
                synchronized(collection.messageCache) {
                    var sortedMessages: MutableCollection<BaseMessage> = collection.messageCache.getSortedMessages()
                    expiredMessages = ArrayList<BaseMessage>()
                    for (baseMessage in sortedMessages) {
                        // The comparison is inclusive: with offset 1000, messages created at 1000
                        // and at 999 are both removed, and one at 1001 stays.
                        if (baseMessage.createdAt <= timestamp) {
                            expiredMessages.add(baseMessage)
                        }
                    }
                    sortedMessages = collection.messageCache.getSortedMessages()
                    sortedMessages.removeAll(expiredMessages)
                }
                // The notice is sent outside the lock, even when the expired list is empty.
                collection.notifyMessagesDeleted(
                    FeedEvent.EVENT_CHANNEL_CHANGED,
                    expiredMessages,
                    true
                )
            }
            4 -> {
                val unused: BaseCollection = o as BaseCollection
                // The eventHandler submission is skipped before initialization.
                if (collection.isInitialized) {
                    ExecutorUtils.submit(
                        collection.eventHandler,
                        ChannelLambda.IGNORING_CONSUMER
                    )
                }
            }
            5 -> {
                val updater: ChatListUpdater = o as ChatListUpdater
                val error: ErrorDetail
                when (collection.lifecycle) {
                    // Created, initialize-started and cache-only states count as not initialized
                    // and get error 800100.
                    CollectionLifecycle.CREATED,
                    CollectionLifecycle.INITIALIZE_STARTED,
                    CollectionLifecycle.INITIALIZED_CACHE ->
                        error = ErrorDetail("Collection has not been initialized.", 800100)
                    // A disposed collection gets error 800600 and its updater is not called.
                    CollectionLifecycle.DISPOSED ->
                        error = ErrorDetail("Collection has been disposed.", 800600)
                    else -> updater.updateMessages(emptyList())
                }
            }
            else -> {
                val other: BaseCollection = o as BaseCollection
                // Reference equality: true only when this is the same collection object.
                return collection === other
            }
        }
        return Unit
    }
}
