package app.message

import com.google.gson.JsonObject
import util.JsonUtils

/** A user added or removed the reaction [key] on the message [messageId] at [updatedAt]. */
class ReactionEvent(val messageId: Long, val key: String, val userId: String, val isAdd: Boolean, val updatedAt: Long) {
    constructor(obj: JsonObject) : this(
        JsonUtils.getLongOrNull(obj, "msg_id") ?: JsonUtils.getLongOrDefault(obj, "message_id", 0L),
        JsonUtils.getStringOrDefault(obj, "reaction", ""),
        JsonUtils.getStringOrDefault(obj, "user_id", ""),
        JsonUtils.getStringOrDefault(obj, "operation", "ADD").equals("ADD", true),
        JsonUtils.getLongOrDefault(obj, "updated_at", 0L),
    )

    override fun toString(): String = "ReactionEvent(messageId=$messageId, key=$key, userId=$userId, add=$isAdd, updatedAt=$updatedAt)"
}

/** One reaction of a message: who reacted with [key], and when it last changed. */
class Reaction(val key: String, val userIds: MutableList<String>, var updatedAt: Long) {
    /** Applies [event] when it is not older than this reaction; true when the users changed. */
    fun apply(event: ReactionEvent): Boolean {
        if (event.updatedAt < updatedAt) return false
        updatedAt = event.updatedAt
        return if (event.isAdd) {
            if (event.userId in userIds) false else userIds.add(event.userId)
        } else userIds.remove(event.userId)
    }
}
