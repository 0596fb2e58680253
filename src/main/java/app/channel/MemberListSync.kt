/*
 * Kind 0 rebuilds the member map from the members array and recounts, then lets explicit
 * member_count and joined_member_count fields override those counts; it returns Unit only when
 * joined_member_count was present and null otherwise. Any other kind writes every member into a
 * members array on data.
 */
package app.channel

import app.json.toJsonArray
import app.json.findNumber
import app.json.getJsonArrayOrNull
import app.user.Member
import app.user.MemberState
import app.extensions.asJsonObjectOrNull
import com.google.gson.JsonObject

/**
 * Reads the member list of [channel] from [data] (kind 0) or writes it into [data].
 */
class MemberListSync(
    private val data: JsonObject,
    private val channel: GroupChannel,
    private val kind: Int
) : (Map<*, *>) -> Unit? {

    override fun invoke(p1: Map<*, *>): Unit? = if (kind == 0) {
        var result: Unit? = null
        val members = data.getJsonArrayOrNull("members")
        if (members != null) {
            // Entries that are not objects are skipped, and entries with the same user id
            // collapse, so the last one wins when put into the map.
            val entries = members
                .mapNotNull { it.asJsonObjectOrNull() }
                .map { Member(channel.context, it) }
                .map { it.data.userId to it }
            channel.memberMap.clear()
            channel.memberMap.putAll(entries)
            channel.memberCount = channel.memberMap.size
            channel.joinedMemberCount = channel
                .memberMap
                .values
                .count { it.state == MemberState.JOINED }
        }
        // Example: 5 parsed members with member_count 20 leaves memberCount at 20.
        data.findNumber("member_count")?.let { channel.memberCount = it.toInt() }
        val joinedCount = data.findNumber("joined_member_count")
        if (joinedCount != null) {
            channel.joinedMemberCount = joinedCount.toInt()
            result = Unit
        }
        result
    } else {
        channel
            .memberMap
            .values
            .map { it.toJson() }
            .toJsonArray()
            .also { data.add("members", it) }
        Unit
    }
}
