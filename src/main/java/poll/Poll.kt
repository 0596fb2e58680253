/*
 * Holds a poll's mutable state and merges server JSON into it. updateFromJson patches fields from
 * a payload. applyPollUpdate and applyVote first check the event's poll id and compare timestamps
 * against local state, then delegate to updateFromJson; they return false when an event is
 * ignored. toJson writes the current state back out with the keys updateFromJson reads, and
 * equality depends only on poll id and message id.
 */
package poll

import sdk.auth.SdkContext
import util.JsonUtils
import logging.Logger2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import polling.PollManager
import polling.VoteCount

class Poll(
    private val context: SdkContext,
    pollManager: PollManager,
    val pollId: Long,
    val messageId: Long,
    var title: String,
    var data: PollData?,
    var voterCount: Long,
    var options: List<PollOption>,
    var createdBy: String,
    var allowUserSuggestion: Boolean,
    var allowMultipleVotes: Boolean,
    var createdAt: Long,
    var updatedAt: Long,
    var closeAt: Long,
    var status: PollStatus,
    var votedOptionIds: List<Long>
) {
    /**
     * Each field is assigned only when its lookup yields non-null, so keys that are absent leave
     * the current value in place and a partial payload acts as a patch.
     */
    internal fun updateFromJson(json: JsonObject) {
        JsonUtils.getString(json, "title")?.let { title = it }
        // data changes only when the value is a JSON object with a text entry; a JSON null, a
        // primitive or an object without text keeps the old data rather than clearing it.
        json.get("data")?.let { e ->
            val client = when(e){
                is JsonObject -> {
                    val text = JsonUtils.getString(e.asJsonObject, "text")
                    text?.let { PollData(it) }
                }
                else -> null
            }
            client?.let { data = it }
        }
        JsonUtils.getNumber(json, "voter_count")?.let { voterCount = it.toLong() }

        // options
        JsonUtils.getJsonArray(json, "options")?.let {
            // The options list is replaced wholesale. Non-object elements are dropped, -1 is the
            // default passed for missing longs, text falls back to a fixed placeholder, and each
            // option receives the auth client's request queue.
            options = it.asSequence()
                .filterIsInstance<JsonObject>()
                .map { option ->
                    PollOption(
                        JsonUtils.getLong(option, "poll_id", -1L),
                        JsonUtils.getLong(option, "id", -1L),
                        JsonUtils.getStringOrDefault(option, "text", "POLL_OPTION_DEFAULT_TEXT"),
                        JsonUtils.getString(option, "created_by"),
                        JsonUtils.getLong(option, "created_at", -1L),
                        JsonUtils.getLong(option, "vote_count", -1L),
                        JsonUtils.getLong(option, "updated_at", -1L),
                        JsonUtils.getLong(option, "ts", -1L),
                        context.authClient.requestQueue
                    )
                }.toList()

        }
        JsonUtils.getString(json, "created_by")?.let { createdBy = it }
        JsonUtils.getBoolean(json, "allow_user_suggestion")?.let { allowUserSuggestion = it }
        JsonUtils.getBoolean(json, "allow_multiple_votes")?.let { allowMultipleVotes = it }
        JsonUtils.getNumber(json, "created_at")?.let{ createdAt = it.toLong() }
        JsonUtils.getNumber(json, "updated_at")?.let{ updatedAt = it.toLong() }
        JsonUtils.getNumber(json, "close_at")?.let{ closeAt = it.toLong() }
        // If fromValue yields null for the string, status keeps its previous value.
        JsonUtils.getString(json, "status")?.let { PollStatus.fromValue(it) }?.let { status = it }
        JsonUtils.getLongList(json, "voted_option_ids")?.let { votedOptionIds = it }
    }

    /**
     * Accepts a poll-update event only for this poll and only if it is not older than local state,
     * comparing the newest timestamp across the poll and its options on each side. Example: local
     * updatedAt 100 with an option at 150 gives 150; server 120 with options up to 140 gives 140,
     * so the event is rejected. A tie is accepted.
     */
    internal fun applyPollUpdate(event: MessageExtra): Boolean {
        if (pollId != event.pollId) {
            Logger2.logWarnMessage("current poll id is $pollId but tried to apply PEDI with poll id ${event.pollId}")
            return false
        }

        // Check if PEDI is newer version than me.
        val serverJson = event.data
        val serverUpdatedAt = JsonUtils.getLong(serverJson, "updated_at", -1L)
        val optionsJson = JsonUtils.getJsonArray(serverJson, "options")
        // Options are parsed here only to read their updated_at values; a missing options array
        // counts as an empty list.
        val serverOptions = optionsJson?.asSequence()
            ?.filterIsInstance<JsonObject>()
            ?.map { option ->
                PollOption(
                    JsonUtils.getLong(option, "poll_id", -1L),
                    JsonUtils.getLong(option, "id", -1L),
                    JsonUtils.getStringOrDefault(option, "text", "POLL_OPTION_DEFAULT_TEXT"),
                    JsonUtils.getString(option, "created_by"),
                    JsonUtils.getLong(option, "created_at", -1L),
                    JsonUtils.getLong(option, "vote_count", -1L),
                    JsonUtils.getLong(option, "updated_at", -1L),
                    JsonUtils.getLong(option, "ts", -1L),
                    context.authClient.requestQueue
                )
            }?.toList() ?: emptyList()
        // With no options the option side falls back to -1, so the poll's own updatedAt decides.
        val myMaxUpdatedAt = maxOf(updatedAt, options.maxByOrNull { it.updatedAt }?.updatedAt ?: -1L)
        val serverMaxUpdatedAt = maxOf(serverUpdatedAt, serverOptions.maxByOrNull { it.updatedAt }?.updatedAt ?: -1L)
        if (myMaxUpdatedAt > serverMaxUpdatedAt) {
            Logger2.info("current poll's updated at($updatedAt) is bigger than event's updated at($serverJson).")
            return false
        }

        updateFromJson(serverJson)

        // Update my voted poll option ids with new poll option ids from server that I removed.
        val newOptionIds = options.map { it.id }.toSet()
        // Votes for options the server no longer lists are dropped. Converting to a set also
        // removes duplicate ids while keeping the first-seen order.
        votedOptionIds = votedOptionIds.toSet().intersect(newOptionIds).toList()
        return true
    }

    /**
     * Copies vote counts from a vote event onto local options whose ts is not newer than the
     * event's, then merges the rest of the payload. Returns false only when the poll id does not
     * match.
     */
    internal fun applyVote(event: MessageExtra): Boolean {
        if (pollId != event.pollId) {
            Logger2.logWarnMessage("current poll id is $pollId but tried to apply VOTE with poll id ${event.pollId}")
            return false
        }

        // Check if vote is newer version than me.
        val serverJson = event.data
        for(option in options) {
            // ts comes from the event, not the option, so it is the same on every pass; if it or
            // the event's poll id is -1, every option is skipped, though updateFromJson below
            // still runs.
            val ts = JsonUtils.getLong(serverJson, "ts", -1L)
            if (event.pollId == -1L || ts == -1L) {
                Logger2.logWarnMessage("malformed data from server:" + serverJson)
                continue
            }
            // A local option with a newer ts keeps its count; an equal ts still takes the server
            // value.
            if (option.ts > ts) continue

            val updatedVoteCountsJson = JsonUtils.getJsonArray(serverJson, "updated_vote_counts") ?: JsonArray()
            // Non-object entries become null and are filtered out; a missing option_id or
            // vote_count defaults to -1 and is logged, but the entry is kept.
            val voteCounts = updatedVoteCountsJson.map {
                val jo = it as? JsonObject
                when {
                    jo == null -> { Logger2.logDebugMessage("jsonObject is null"); null }
                    else -> {
                        val id = JsonUtils.getLong(jo, "option_id", -1L).also {
                            if (it == -1L) { Logger2.logDebugMessage("optionId is invalid. jsonObject=$jo") }
                        }
                        val voteCount = JsonUtils.getLong(jo, "vote_count", -1L).also {
                            if (it == -1L) { Logger2.logDebugMessage("voteCount is invalid. jsonObject=$jo") }
                        }
                        VoteCount(id, voteCount)
                    }
                }
            }.filterNotNull()
            // Only the first matching count is used; an option missing from the list keeps its
            // count and ts.
            val serverVoteCount = voteCounts.firstOrNull { option.id == it.optionId }
            serverVoteCount?.let {
                option.apply {
                    voteCount = it.voteCount
                    this.ts = ts
                }
            }
        }
        // If the payload also carries an options array, this rebuilds options from it, replacing
        // the option objects just updated.
        updateFromJson(serverJson)
        return true
    }

    /**
     * Writes the poll id under id alongside the fields updateFromJson reads; when data is null,
     * Gson stores a JSON null for it.
     */
    fun toJson(): JsonObject {
        return JsonObject().apply {
            addProperty("id", pollId)
            addProperty("message_id", messageId)
            addProperty("title", title)
            add("data", data?.let { JsonObject().apply { addProperty("text", it.text) } })
            addProperty("voter_count", voterCount)
            val optsArray = JsonArray().apply {
                options.forEach { opt ->
                    add(opt.toJson())
                }
            }
            add("options", optsArray)
            addProperty("created_by", createdBy)
            addProperty("allow_user_suggestion", allowUserSuggestion)
            addProperty("allow_multiple_votes", allowMultipleVotes)
            addProperty("created_at", createdAt)
            addProperty("updated_at", updatedAt)
            addProperty("close_at", closeAt)
            addProperty("status", status.value)
            val votedIdsArray = JsonArray().apply {
                votedOptionIds.forEach {
                    add(it)
                }
            }
            add("voted_option_ids", votedIdsArray)
        }
    }

    /**
     * Identity is poll id plus message id only, so two snapshots of the same poll with different
     * titles, votes or status are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Poll

        if (pollId != other.pollId) return false
        if (messageId != other.messageId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pollId.hashCode()
        // Combines the same two ids used in equals with the usual 31 multiplier, so equal polls
        // hash alike.
        result = 31 * result + messageId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Poll(id=$pollId, messageId=$messageId, title='$title', data=$data, " +
                "voterCount=$voterCount, options=$options, createdBy=$createdBy, " +
                "allowUserSuggestion=$allowUserSuggestion, allowMultipleVotes=$allowMultipleVotes, " +
                "createdAt=$createdAt, updatedAt=$updatedAt, closeAt=$closeAt, status=$status, " +
                "votedPollOptionIds=$votedOptionIds)"
    }
}
