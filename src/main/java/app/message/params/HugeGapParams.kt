package app.message.params

import app.channel.ChannelType

/**
 * The two windows of a gap check in a channel: the older one (prev: from the collection's oldest
 * message to the cache's oldest, with the count cached there) and the newer one (next).
 */
data class HugeGapParams(
    val channelUrl: String,
    val channelType: ChannelType,
    val prevStartTs: Long,
    val prevEndTs: Long,
    val prevCacheCount: Int,
    val nextStartTs: Long,
    val nextEndTs: Long,
    val nextCacheCount: Int,
)

/** Which extra parts of each message a list request asks for. */
data class ParamsFlags(
    val includeMetaArray: Boolean = false,
    val includeReactions: Boolean = false,
    val includeParentMessageInfo: Boolean = false,
    val includeThreadInfo: Boolean = false,
) {
    /** Puts the flags into a request's query parameters. */
    fun putInto(params: MutableMap<String, Any>) {
        params["include_meta_array"] = includeMetaArray.toString()
        params["include_reactions"] = includeReactions.toString()
        params["include_parent_message_info"] = includeParentMessageInfo.toString()
        params["include_thread_info"] = includeThreadInfo.toString()
    }
}
