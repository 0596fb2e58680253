package app.command2

import com.google.gson.JsonObject

/**
 * Member count update for a group channel, kept with its raw JSON and timestamp.
 */
internal data class GroupChannelMemberCountData(
    val obj: JsonObject,
    val channelUrl: String,
    val ts: Long
)
