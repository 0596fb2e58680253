/*
 * Holds one changelog page: updated channels and their URLs, deleted URLs, and the hasMore flag
 * and next token that ChangelogSync uses to decide whether to keep paging.
 */
package app.request

import app.channel.GroupChannel

data class ChannelChangelogs(
    val updatedChannels: List<GroupChannel>,
    val updatedUrls: List<String>,
    val deletedUrls: List<String>,
    val hasMore: Boolean,
    val token: String?
) : BackSyncResult {
    override fun toString(): String {
        return "ChannelChangeLogsResult(updatedChannels=$updatedChannels, updatedChannelUrls=$updatedUrls, deletedChannelUrls=$deletedUrls, hasMore=$hasMore, token=$token)"
    }
}
