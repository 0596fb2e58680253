/*
 * Parses one poll changelog response into updated polls, deleted poll ids, the next-page token and
 * the has_more flag. It also derives the newest updatedAt among the updated polls.
 */
package app.request

import app.context.SendbirdContext
import app.exception.InvalidArgumentException
import util.JsonUtils
import polling.PollManager
import com.google.gson.JsonObject
import poll.Poll

internal class PollChangeLogsResult(
    context: SendbirdContext,
    pollManager: PollManager,
    response: JsonObject) : BackSyncResult {

    val updatedPolls: List<Poll>
    val deletedPollIds: List<String>
    val token: String
    val hasMore: Boolean

    val latestUpdatedTs: Long

    init {
        updatedPolls = JsonUtils.getJsonObjectList(response, "updated")
            .map { pollManager.createPoll(it) }
        deletedPollIds = JsonUtils.getStringList(response, "deleted")
        token = JsonUtils.getString(response, "next")
        // has_more is required; a response without it fails the whole parse with
        // InvalidArgumentException.
        hasMore = JsonUtils.getBooleanOrNull(response, "has_more")
            ?: throw InvalidArgumentException("has_more is missing in $response", 6)

        // The fold keeps the largest updatedAt. For polls updated at 10, 30 and 20, the result is
        // 30. With no updated polls it is 0.
        latestUpdatedTs = when {
            updatedPolls.isEmpty() -> 0L
            else -> updatedPolls.fold(null) { max: Long?, poll ->
                when (max) {
                    null -> poll.updatedAt
                    else -> if(max < poll.updatedAt) poll.updatedAt else max
                }
            } ?: 0L
        }
    }

    override fun toString(): String {
        return "PollChangeLogsResult{" +
            "updatedPolls=" + updatedPolls +
            ", deletedPollIds=" + deletedPollIds +
            ", token='" + token + "\'" +
            ", hasMore=" + hasMore +
            ", latestUpdatedTs=" + latestUpdatedTs +
            "}"
    }
}
