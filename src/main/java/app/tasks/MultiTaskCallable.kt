package app.tasks

import app.channel.BaseChannel2
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.FeedEvent
import app.log.Logger2
import poll.MessageExtra
import java.util.concurrent.Callable

/**
 * A poll event applied on a message collection's write executor: kind 5 a poll update, kind 6 a
 * vote. The poll of the cached message it names takes the event; when that changed the poll, the
 * app is told the message was updated.
 */
class MultiTaskCallable(
    private val collection: BaseCollection,
    private val event: MessageExtra,
    private val channel: BaseChannel2,
    private val kind: Int
) : Callable<Unit> {
    override fun call() {
        val message = collection.messageCache.findById(event.messageId) ?: return
        val poll = message.poll ?: return
        val changed = if (kind == 5) poll.applyPollUpdate(event) else poll.applyVote(event)
        Logger2.debug("poll event($kind) on ${channel.url}: message ${event.messageId}, changed: $changed")
        if (changed) {
            collection.notifyMessagesUpdated(FeedEvent.EVENT_MESSAGE_UPDATED, listOf(message), true)
        }
    }
}
