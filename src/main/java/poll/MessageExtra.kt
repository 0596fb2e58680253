package poll

import com.google.gson.JsonObject

/**
 * A poll event for the message [messageId]: the poll's new state (kind 0, a poll update) or a vote
 * change (kind 1), with the event's JSON in [data].
 */
class MessageExtra(val pollId: Long, val messageId: Long, val data: JsonObject, val kind: Int) {
    val isVote: Boolean get() = kind == 1

    override fun toString(): String = "MessageExtra(pollId=$pollId, messageId=$messageId, kind=$kind, data=$data)"
}
