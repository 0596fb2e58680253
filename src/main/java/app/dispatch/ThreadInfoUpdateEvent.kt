/*
 * Reads a thread summary event from JSON: the channel and parent message come from the top level,
 * the reply figures from a nested thread_info object; missing fields default to empty, zero or an
 * empty list.
 */
package app.dispatch

import app.context.SendbirdContext
import app.user.UserInfo
import com.google.gson.JsonObject
import util.JsonUtils

/**
 * A thread's summary changed: the parent message [messageId] in [channelUrl] now has [replyCount]
 * replies, the last at [lastRepliedAt], from [mostRepliedUsers].
 */
class ThreadInfoUpdateEvent(context: SendbirdContext?, json: JsonObject) {
    val channelUrl: String = JsonUtils.getStringOrDefault(json, "channel_url", "")
    /**
     * root_message_id is used when present; otherwise parent_message_id is used, and 0 when
     * neither is present.
     */
    val messageId: Long = JsonUtils.getLongOrNull(json, "root_message_id")
        ?: JsonUtils.getLongOrDefault(json, "parent_message_id", 0L)
    /**
     * Without a thread_info object, the reply fields are read from the top-level JSON itself.
     */
    private val threadInfo: JsonObject = JsonUtils.getJsonObjectOrNull(json, "thread_info") ?: json
    val replyCount: Int = JsonUtils.getIntOrDefault(threadInfo, "reply_count", 0)
    val lastRepliedAt: Long = JsonUtils.getLongOrDefault(threadInfo, "last_replied_at", 0L)
    val updatedAt: Long = JsonUtils.getLongOrDefault(threadInfo, "updated_at", 0L)
    val mostRepliedUsers: List<UserInfo> =
        JsonUtils.getJsonObjectList(threadInfo, "most_replies").map { UserInfo(context, it) }

    override fun toString(): String =
        "ThreadInfoUpdateEvent(channelUrl=$channelUrl, messageId=$messageId, replyCount=$replyCount, lastRepliedAt=$lastRepliedAt)"
}
