/*
 * Sends one fixed list of messages to a collection sink, either as newly added with MESSAGE_FILL
 * or as updated with EVENT_MESSAGE_SENT, and kind picks which.
 */
package app.channel.callbacks

import app.message.BaseMessage

class SendMessagesAction(
    private val sink: BaseCollection,
    private val messages: List<BaseMessage>,
    private val kind: Int
) : (BaseCollection) -> Unit {
    override fun invoke(collection: BaseCollection) {
        // Kinds 0, 2, 4 and 6 report additions, and 1, 3, 5 and every other value, including
        // negatives, report updates. Every branch passes true as the third argument.
        when (kind) {
            0 -> {
                sink.notifyMessagesAdded(FeedEvent.MESSAGE_FILL, messages, true)
            }
            1 -> {
                sink.notifyMessagesUpdated(FeedEvent.EVENT_MESSAGE_SENT, messages, true)
            }
            2 -> {
                sink.notifyMessagesAdded(FeedEvent.MESSAGE_FILL, messages, true)
            }
            3 -> {
                sink.notifyMessagesUpdated(FeedEvent.EVENT_MESSAGE_SENT, messages, true)
            }
            4 -> {
                sink.notifyMessagesAdded(FeedEvent.MESSAGE_FILL, messages, true)
            }
            5 -> {
                sink.notifyMessagesUpdated(FeedEvent.EVENT_MESSAGE_SENT, messages, true)
            }
            6 -> {
                sink.notifyMessagesAdded(FeedEvent.MESSAGE_FILL, messages, true)
            }
            else -> {
                // For example, kind 9 or kind -1 ends up here and reports the messages as updated.
                sink.notifyMessagesUpdated(FeedEvent.EVENT_MESSAGE_SENT, messages, true)
            }
        }
    }
}
