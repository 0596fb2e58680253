package polling

import com.google.gson.JsonObject
import poll.Poll
import poll.PollStatus
import sdk.auth.SdkContext
import util.JsonUtils

/** Builds the polls of the server's answers (messages, poll changelogs) for the SDK context. */
class PollManager(private val context: SdkContext) {
    /**
     * A poll from its JSON: "id" and "message_id" name it (-1 when absent); every other field is
     * read as a poll update reads it, starting from an empty open poll.
     */
    fun createPoll(json: JsonObject): Poll =
        Poll(
            context, this,
            JsonUtils.getLong(json, "id", -1L),
            JsonUtils.getLong(json, "message_id", -1L),
            "", null, 0L, emptyList(), "", false, false, 0L, 0L, -1L, PollStatus.OPEN, emptyList(),
        ).also { it.updateFromJson(json) }
}
