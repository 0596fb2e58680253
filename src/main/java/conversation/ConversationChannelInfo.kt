/*
 * Holds a conversation's channel URL and last-message timestamp, with the timestamp given a
 * default of 0 when read through getLong. Equality and hashing use both fields, so this value
 * contributes to Conversation's equality.
 */
package conversation

import com.google.gson.JsonObject
import util.JsonUtils.getLong
import util.JsonUtils.getString

class ConversationChannelInfo constructor(json: JsonObject) {
    val channelUrl: String = getString(json, "channel_url")
    val lastMessageTs: Long = getLong(json, "last_message_ts", 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationChannelInfo) return false
        if (channelUrl != other.channelUrl) return false
        if (lastMessageTs != other.lastMessageTs) return false
        return true
    }

    /**
     * Seeds with the URL hash, then adds the timestamp's Long hash after multiplying by 31.
     */
    override fun hashCode(): Int {
        var result = channelUrl.hashCode()
        result = 31 * result + lastMessageTs.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationChannelInfo(url=$channelUrl, lastMessageTs=$lastMessageTs)"
    }
}
