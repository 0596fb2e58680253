/*
 * Holds a conversation's handoff, with type defaulting to an empty string, an optional ticket id
 * and a timestamp defaulting to 0. Conversation creates one only when the JSON has a handoff
 * object, and it compares handoffs by all three fields.
 */
package conversation

import com.google.gson.JsonObject
import util.JsonUtils.getLong
import util.JsonUtils.getNullableString
import util.JsonUtils.getStringOrDefault

class Handoff constructor(json: JsonObject) {
    val type: String = getStringOrDefault(json, "type", "")
    val ticketId: String? = getNullableString(json, "ticket_id")
    val timestamp: Long = getLong(json, "timestamp", 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Handoff) return false

        if (type != other.type) return false
        if (ticketId != other.ticketId) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // A null ticketId contributes 0, so handoffs without a ticket id hash consistently with
        // equals.
        result = 31 * result + (ticketId?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "Handoff(type=$type, ticketId=$ticketId, timestamp=$timestamp)"
    }
}
