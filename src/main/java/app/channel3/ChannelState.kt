/*
 * Reads one channel event's JSON. The four header fields are parsed once at construction, with
 * defaults of NONE, an empty URL, a group channel and time 0. Every data getter reads the "data"
 * object again on each access and builds fresh users, members or maps from it. A missing "data"
 * object or key gives null for the optional flags, an empty list or map, or false for
 * hidePreviousMessages.
 */
package app.channel3

import app.channel.ChannelType
import app.context.SendbirdContext
import app.user.Member
import app.user.UserInfo
import com.google.gson.JsonObject
import util.JsonUtils

/**
 * A channel event (SYEV) as the channel manager applies it: its category, channel, time and the
 * event's "data" object, whose members depend on the category.
 */
class ChannelState(private val context: SendbirdContext, val json: JsonObject) {
    val category: ChannelStatus = ChannelStatus.from(JsonUtils.getIntOrNull(json, "cat"))
    val channelUrl: String = JsonUtils.getString(json, "channel_url", "")
    /**
     * Open only when channel_type says so; a missing type counts as a group channel.
     */
    val isOpenChannel: Boolean = JsonUtils.getString(json, "channel_type", ChannelType.GROUP.value) == ChannelType.OPEN.value
    val timestamp: Long = JsonUtils.getLong(json, "ts", 0L)

    fun getData(): JsonObject? = JsonUtils.getJsonObjectOrNull(json, "data")

    private fun dataUser(key: String): UserInfo? =
        getData()?.let { JsonUtils.getJsonObjectOrNull(it, key) }?.let { UserInfo(context, it) }

    private fun dataMembers(key: String): List<Member> =
        getData()?.let { data -> JsonUtils.getJsonObjectList(data, key).map { Member(context, it) } } ?: emptyList()

    val inviter: UserInfo? get() = dataUser("inviter")
    val invitee: UserInfo? get() = dataUser("invitee")
    val invitees: List<Member> get() = dataMembers("invitees")
    val joinedMembers: List<Member>
        get() = dataMembers("users").ifEmpty { getData()?.let { listOf(Member(context, it)) } ?: emptyList() }
    val operators: List<UserInfo> get() = dataMembers("operators")

    val channelJson: JsonObject? get() = JsonUtils.getJsonObjectOrNull(json, "channel")
    val isExclusive: Boolean? get() = getData()?.let { JsonUtils.getBooleanOrNull(it, "is_exclusive") }
    val isEphemeral: Boolean? get() = getData()?.let { JsonUtils.getBooleanOrNull(it, "is_ephemeral") }
    val isFrozen: Boolean? get() = getData()?.let { JsonUtils.getBooleanOrNull(it, "freeze") }
    val participantCount: Int? get() = getData()?.let { JsonUtils.getIntOrNull(it, "participant_count") }
    /**
     * Nullable, so callers can tell an absent flag from an explicit false.
     */
    val allowAutoUnhide: Boolean? get() = getData()?.let { JsonUtils.getBooleanOrNull(it, "allow_auto_unhide") }
    val hidePreviousMessages: Boolean
        get() = getData()?.let { JsonUtils.getBooleanOrNull(it, "hide_previous_messages") } ?: false

    private fun dataSection(key: String): JsonObject? = getData()?.let { JsonUtils.getJsonObjectOrNull(it, key) }

    /**
     * Each value is read with asInt, so a value that is not a number throws.
     */
    private fun counters(key: String): Map<String, Int> =
        dataSection(key)?.entrySet()?.associate { it.key to it.value.asInt } ?: emptyMap()

    private fun strings(key: String): Map<String, String> =
        dataSection(key)?.entrySet()?.associate { it.key to it.value.asString } ?: emptyMap()

    /** A meta-counter or metadata event's "data" holds "created" and "updated" maps and a "deleted" key list. */
    val createdMetaCounters: Map<String, Int> get() = counters("created")
    /**
     * With data {"created":{"a":1},"updated":{"b":2},"deleted":["c"]}, createdMetaCounters is
     * {a=1}, updatedMetaCounters is {b=2} and deletedMetaCounterKeys is [c].
     */
    val updatedMetaCounters: Map<String, Int> get() = counters("updated")
    val deletedMetaCounterKeys: List<String> get() = getData()?.let { JsonUtils.getStringList(it, "deleted") } ?: emptyList()
    val createdMetaData: Map<String, String> get() = strings("created")
    val updatedMetaData: Map<String, String> get() = strings("updated")
    /**
     * Metadata deletions are read from the same "deleted" list as meta-counter deletions.
     */
    val deletedMetaDataKeys: List<String> get() = deletedMetaCounterKeys

    override fun toString(): String = "ChannelState(category=$category, channelUrl='$channelUrl', timestamp=$timestamp)"
}
