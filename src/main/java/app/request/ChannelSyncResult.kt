/*
 * Carries one page of synced channels, the next token and whether more pages remain.
 */
package app.request

import app.channel.GroupChannel

internal data class ChannelSyncResult(
    val urlList: List<GroupChannel>,
    val token: String,
    val hasNext: Boolean,
) : BackSyncResult
