package app.result

import app.channel.callbacks.FeedEvent
import app.message.BaseMessage

/** What an event's messages did to a collection: the messages it added, updated and deleted. */
data class UpsertResult(
    val source: FeedEvent,
    val added: List<BaseMessage>,
    val updated: List<BaseMessage>,
    val deleted: List<BaseMessage>,
)
