package app.dispatch

import app.channel.GroupChannel
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.FeedEvent
import app.channel.callbacks.FeedEventTarget

/**
 * Kind 29: the channel a message collection checked after reconnecting no longer has the current
 * user as a member, so for the collection it is deleted (told as a channel changelog event).
 */
class DispatchTask(private val kind: Int, private val collection: BaseCollection, private val channel: GroupChannel) :
    (BaseCollection) -> Unit {
    override fun invoke(target: BaseCollection) {
        collection.notifyCollectionEvent(FeedEvent.CHANNEL_CHANGELOG, FeedEventTarget.CHANNEL_DELETED, channel.url)
    }
}
