package app.cache

import app.message.BaseMessage
import chat.init.SortOrder
import java.util.TreeSet

/**
 * The messages a message collection holds, sorted by creation time in the collection's order (ties
 * by message id, then request id, so distinct messages never collapse). A message is the same as a
 * cached one when their message ids (above 0) or request ids (not empty) match. Callers that
 * iterate the set lock on the cache, as its own methods do.
 */
class MessageCache(val order: SortOrder) {
    private val byTime: Comparator<BaseMessage> =
        compareBy<BaseMessage>({ it.createdAt }, { it.messageId }, { it.requestId })

    @get:JvmName("messageSet")
    val messages: TreeSet<BaseMessage> =
        TreeSet(if (order == SortOrder.DESC) byTime.reversed() else byTime)

    val messageSet: TreeSet<BaseMessage> get() = messages

    fun getMessages(): TreeSet<BaseMessage> = messages

    val isEmpty: Boolean
        @Synchronized get() = messages.isEmpty()

    /** The oldest message, whatever the order; null when empty. */
    val oldest: BaseMessage?
        @Synchronized get() = if (messages.isEmpty()) null else if (order == SortOrder.DESC) messages.last() else messages.first()

    /** The newest message, whatever the order; null when empty. */
    val newest: BaseMessage?
        @Synchronized get() = if (messages.isEmpty()) null else if (order == SortOrder.DESC) messages.first() else messages.last()

    fun oldestMessage(): BaseMessage? = oldest

    fun latestMessage(): BaseMessage? = newest

    /** The messages in the collection's order, as a copy. */
    @Synchronized
    fun getSortedMessages(): MutableCollection<BaseMessage> = ArrayList(messages)

    /** Messages created before ts (at ts too when inclusive). */
    @Synchronized
    fun countBefore(inclusive: Boolean, ts: Long): Int =
        messages.count { if (inclusive) it.createdAt <= ts else it.createdAt < ts }

    /** Messages created after ts (at ts too when inclusive). */
    @Synchronized
    fun countAfter(inclusive: Boolean, ts: Long): Int =
        messages.count { if (inclusive) it.createdAt >= ts else it.createdAt > ts }

    fun countOlder(inclusive: Boolean, ts: Long): Int = countBefore(inclusive, ts)

    fun countNewer(inclusive: Boolean, ts: Long): Int = countAfter(inclusive, ts)

    @Synchronized
    fun findMessageById(messageId: Long): BaseMessage? = messages.firstOrNull { it.messageId == messageId }

    fun findById(messageId: Long): BaseMessage? = findMessageById(messageId)

    /** The cached copies of the given messages; messages not cached are left out. */
    @Synchronized
    fun findMessagesIn(list: List<BaseMessage>): List<BaseMessage> =
        messages.filter { cached -> list.any { sameMessage(cached, it) } }

    /** Whether the cache holds this message, so an update of it concerns the collection. */
    @Synchronized
    fun shouldUpdate(message: BaseMessage): Boolean = messages.any { sameMessage(it, message) }

    /** The given messages the cache doesn't hold yet. */
    @Synchronized
    fun getNewMessages(list: List<BaseMessage>): List<BaseMessage> =
        list.filter { message -> messages.none { sameMessage(it, message) } }

    /** Adds the messages not cached yet; the result is those added. */
    @Synchronized
    fun addMessages(list: List<BaseMessage>): List<BaseMessage> {
        val added = getNewMessages(list)
        messages.addAll(added)
        return added
    }

    /** Replaces the cached copies of the given messages; messages not cached are not added. */
    @Synchronized
    fun updateMessages(list: List<BaseMessage>) {
        for (message in list) {
            if (messages.removeAll { sameMessage(it, message) }) messages.add(message)
        }
    }

    @Synchronized
    fun removeMessages(list: List<BaseMessage>) {
        messages.removeAll { cached -> list.any { sameMessage(cached, it) } }
    }

    private fun sameMessage(a: BaseMessage, b: BaseMessage): Boolean =
        (a.messageId > 0 && a.messageId == b.messageId) || (a.requestId.isNotEmpty() && a.requestId == b.requestId)
}
