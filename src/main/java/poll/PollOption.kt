package poll

import app.transport.ChatClient
import com.google.gson.JsonObject

/**
 * One option of a poll. voteCount and ts change when a vote event newer than ts arrives;
 * requestQueue is the client the option's requests go through.
 */
class PollOption(
    val pollId: Long,
    val id: Long,
    val text: String,
    val createdBy: String?,
    val createdAt: Long,
    var voteCount: Long,
    val updatedAt: Long,
    var ts: Long,
    val requestQueue: ChatClient,
) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("poll_id", pollId)
        addProperty("id", id)
        addProperty("text", text)
        addProperty("created_by", createdBy)
        addProperty("created_at", createdAt)
        addProperty("vote_count", voteCount)
        addProperty("updated_at", updatedAt)
        addProperty("ts", ts)
    }

    override fun toString(): String =
        "PollOption(pollId=$pollId, id=$id, text='$text', createdBy=$createdBy, createdAt=$createdAt, " +
            "voteCount=$voteCount, updatedAt=$updatedAt, ts=$ts)"
}
