/*
 * Plain holder for one open channel's entry, URL, timestamp and participant count.
 */
package app.command2

import com.google.gson.JsonObject

internal data class OpenChannelMemberCountData(
    val obj: JsonObject,
    val channelUrl: String,
    val ts: Long,
    val participantCount: Int
)
