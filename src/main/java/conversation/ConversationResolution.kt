/*
 * Records whether a conversation is resolved and who determined it, with defaults of false and an
 * empty string passed to the readers. Conversation builds one only when a resolution object is
 * present.
 */
package conversation

import com.google.gson.JsonObject
import util.JsonUtils.getBoolean
import util.JsonUtils.getStringOrDefault

class ConversationResolution constructor(json: JsonObject) {

    val isResolved: Boolean = getBoolean(json, "is_resolved", false)

    val determinedBy: String = getStringOrDefault(json, "determined_by", "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationResolution) return false
        if (isResolved != other.isResolved) return false
        if (determinedBy != other.determinedBy) return false
        return true
    }

    override fun hashCode(): Int {
        // The flag seeds the hash as 1 for true or 0 for false, and the result becomes 31 times
        // the seed plus the determinedBy hash.
        var result = if (isResolved) 1 else 0
        result = 31 * result + determinedBy.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationResolution(isResolved=$isResolved, determinedBy=$determinedBy)"
    }

}
