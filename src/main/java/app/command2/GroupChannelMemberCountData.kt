/*
 * Holds one group channel's JSON entry; both counts are read from it on each access and fall back
 * to 0 when absent.
 */
package app.command2

import com.google.gson.JsonObject
import util.JsonUtils

internal data class GroupChannelMemberCountData(
    val obj: JsonObject,
    val channelUrl: String,
    val ts: Long
) {
    val memberCount: Int get() = JsonUtils.getIntOrDefault(obj, "member_count", 0)

    val joinedMemberCount: Int get() = JsonUtils.getIntOrDefault(obj, "joined_member_count", 0)
}
