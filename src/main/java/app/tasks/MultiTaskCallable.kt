package app.tasks

import app.channel.BaseChannel2
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.FeedEvent
import app.message.BaseMessage
import app.message.send.MessageSender
import poll.MessageExtra
import java.util.concurrent.Callable

/**
 * The small tasks the SDK hands to its executors, [kind] selecting which: 5 and 6 apply a poll
 * update (5) or vote (6) to the collection's copy of the poll's message and tell the collection's
 * listener; 9 registers a pending message with the sender's auto-resender.
 */
class MultiTaskCallable(
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val kind: Int,
) : Callable<Unit> {
    override fun call() {
        when (kind) {
            5, 6 -> {
                val collection = target as BaseCollection
                val event = payload as MessageExtra
                val message = synchronized(collection.messageCache) {
                    collection.messageCache.findMessageById(event.messageId)
                } ?: return
                val poll = message.poll ?: return
                val changed = if (kind == 5) poll.applyPollUpdate(event) else poll.applyVote(event)
                if (changed) {
                    collection.notifyMessagesUpdated(FeedEvent.POLL_CHANGELOG, listOf(message), true)
                }
            }
            9 -> (target as MessageSender).autoResender?.register(extra as BaseMessage)
            else -> Unit
        }
    }
}
