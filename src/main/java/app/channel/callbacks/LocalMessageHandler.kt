/*
 * Turns local message store callbacks into notifications for the channel the collection shows.
 * Cancels become deletions. Channel changes run the kind 3 CollectionAction, which drops messages
 * at or before the message offset. Upserts are filtered by channel, upsert type and the
 * collection's message params, and then the type picks an added, updated or deleted notice. Each
 * notice passes true as its last argument.
 */
package app.channel.callbacks

import com.sendbird.android.params.belongsTo
import com.sendbird.android.params.matches
import app.channel2.OldestChannelData as UpsertResult
import app.channel.UpsertType
import app.channel3.LocalMessageListener
import app.channel.callbacks.BaseCollection
import app.channel.GroupChannel
import app.message.BaseMessage
import app.tasks.MessageTask
import app.tasks2.ChannelTasks
import app.log.Logger2
import app.channel.MessageLists

class LocalMessageHandler(
    private val collection: BaseCollection
) : LocalMessageListener {

    /**
     * Cancels on other channels are dropped without notice.
     */
    override fun onMessageCanceled(canceledMessage: BaseMessage) {
        if (collection.isCurrentChannel(canceledMessage.channelUrl)) {
            collection.notifyMessagesDeleted(
                FeedEvent.LOCAL_MESSAGE_CANCELED,
                MessageLists.of(canceledMessage),
                true
            )
        }
    }

    override fun onChannelChanged(channel: GroupChannel) {
        if (collection.isCurrentChannel(channel.url)) {
            GroupChannel.runOnGroup(channel, CollectionAction(collection, 3))
        }
    }

    /**
     * The three checks run in order, so a message from another channel is logged as such even when
     * its upsert type is NOTHING.
     */
    override fun onMessageUpserted(upsertResult: UpsertResult) {
        Logger2.debug("onLocalMessageUpserted($upsertResult)")
        val response: BaseMessage = upsertResult.message
        val current: BaseMessage? = upsertResult.previous
        if (!collection.isCurrentChannel(response.channelUrl)) {
            Logger2.debug("doesn't belong to current channel. current: ${collection.channel.url}, upserted channel: ${response.channelUrl}")
            return
        }
        if (upsertResult.upsertType === UpsertType.NOTHING) {
            Logger2.info("result type NOTHING")
            return
        }
        if (!collection.messageParams.matches(response)) {
            Logger2.debug("message(${response.describe()}) doesn't belong to param")
            return
        }
        when (upsertResult.upsertType) {
            UpsertType.PENDING_CREATED -> {
                // A pending message with a positive parentMessageId is handed to MessageTask 8 on
                // writeExecutor instead of being announced as added here.
                if (response.parentMessageId > 0L) {
                    Logger2.info("messageId: ${response.messageId}, parentMessageId: ${response.parentMessageId}")
                    ChannelTasks.submit(
                        collection.writeExecutor,
                        MessageTask(8, collection, response)
                    )
                } else {
                    collection.notifyMessagesAdded(
                        FeedEvent.LOCAL_MESSAGE_PENDING_CREATED,
                        MessageLists.of(response),
                        true
                    )
                }
            }
            UpsertType.PENDING_TO_FAILED -> {
                // A failure with no previous copy raises no notice.
                if (current != null) {
                    collection.notifyMessagesUpdated(
                        FeedEvent.LOCAL_MESSAGE_FAILED,
                        MessageLists.of(response),
                        true
                    )
                }
            }
            UpsertType.UPDATED -> {
                // The cache's shouldUpdate decides; if it declines, the update stays silent.
                if (collection.messageCache.shouldUpdate(response)) {
                    collection.notifyMessagesUpdated(
                        FeedEvent.EVENT_MESSAGE_UPDATED,
                        MessageLists.of(response),
                        true
                    )
                }
            }
            UpsertType.PENDING_TO_SUCCEEDED, UpsertType.FAILED_TO_SUCCEEDED -> {
                // With hasNext false, getNewMessages filters the sent message and any non-empty
                // result is reported as updated. With hasNext true, only the previous copy, if
                // there is one, is reported deleted, and the sent message itself is not announced.
                if (!collection.hasNext) {
                    val newMessages = collection.messageCache.getNewMessages(MessageLists.of(response))
                    if (newMessages.isNotEmpty()) {
                        collection.notifyMessagesUpdated(
                            FeedEvent.EVENT_MESSAGE_SENT,
                            newMessages,
                            true
                        )
                    }
                } else if (current != null) {
                    collection.notifyMessagesDeleted(
                        FeedEvent.EVENT_MESSAGE_SENT,
                        MessageLists.of(current),
                        true
                    )
                }
            }
            // A resend start is always reported as an update of the message.
            UpsertType.FAILED_TO_PENDING -> {
                collection.notifyMessagesUpdated(
                    FeedEvent.LOCAL_MESSAGE_RESEND_STARTED,
                    MessageLists.of(response),
                    true
                )
            }
            else -> {}
        }
    }
}
