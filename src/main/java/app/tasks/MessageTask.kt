package app.tasks

import app.channel.callbacks.BaseCollection
import app.channel.callbacks.FeedEvent
import app.message.BaseMessage

/**
 * Kind 8, on a message collection's write executor: a reply the current user just began sending
 * goes through the collection's upsert rules (its list params decide whether replies show, its
 * range whether the message is in view) and the app is told what that changed.
 */
class MessageTask(private val kind: Int, private val collection: BaseCollection, private val message: BaseMessage) : Runnable {
    override fun run() {
        val result = collection.applyMessageUpsert(FeedEvent.LOCAL_MESSAGE_PENDING_CREATED, listOf(message))
        collection.notifyCacheUpsertResults2(result)
    }
}
