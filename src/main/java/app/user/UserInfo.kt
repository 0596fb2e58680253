package app.user

import app.context.SendbirdContext
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import util.JsonUtils

/** The files name the chat user under both names; it is one class. */
typealias User = UserInfo
typealias RestrictedUser = RestrictedUserInfo

/** A user's fields as the server sends them (user_id, nickname, profile_url, require_auth, metadata). */
data class UserData(
    val userId: String,
    var nickname: String = "",
    var plainProfileUrl: String = "",
    var requireAuth: Boolean = false,
    var isActive: Boolean = true,
    var isBlockedByMe: Boolean = false,
    val metaData: MutableMap<String, String> = LinkedHashMap(),
) {
    constructor(obj: JsonObject) : this(
        userId = JsonUtils.getStringOrNull(obj, "user_id") ?: JsonUtils.getStringOrDefault(obj, "guest_id", ""),
        nickname = JsonUtils.getStringOrDefault(obj, "nickname", ""),
        plainProfileUrl = JsonUtils.getStringOrDefault(obj, "profile_url", ""),
        requireAuth = JsonUtils.getBooleanOrDefault(obj, "require_auth_for_profile_image", false),
        isActive = JsonUtils.getBooleanOrDefault(obj, "is_active", true),
        isBlockedByMe = JsonUtils.getBooleanOrDefault(obj, "is_blocked_by_me", false),
        metaData = JsonUtils.getJsonObjectOrNull(obj, "metadata")?.let { JsonUtils.toMap(it) } ?: LinkedHashMap(),
    )

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("user_id", userId)
        addProperty("nickname", nickname)
        addProperty("profile_url", plainProfileUrl)
        addProperty("require_auth_for_profile_image", requireAuth)
        addProperty("is_active", isActive)
        addProperty("is_blocked_by_me", isBlockedByMe)
        add("metadata", JsonObject().also { m -> metaData.forEach { (k, v) -> m.addProperty(k, v) } })
    }
}

/** A chat user: the current user, a message's sender, a channel's member or a restricted user. */
open class UserInfo(val context: SendbirdContext?, val data: UserData) {
    constructor(context: SendbirdContext?, obj: JsonObject) : this(context, UserData(obj))
    constructor(data: UserData) : this(null, data.copy(metaData = LinkedHashMap(data.metaData)))
    /** The stored form read back from the database (the app id is the context it was written under). */
    constructor(appId: String?, obj: JsonObject) : this(null as SendbirdContext?, UserData(obj))

    val id: String get() = data.userId
    val userId: String get() = data.userId
    val nickname: String get() = data.nickname
    val plainProfileUrl: String get() = data.plainProfileUrl
    val requireAuth: Boolean get() = data.requireAuth

    /** The user itself, for callers that read the profile through it. */
    val user: UserInfo get() = this

    open fun toJson(): JsonObject = data.toJson()

    /** Takes the newer fields of [other] (same user id); true when anything changed. */
    open fun update(other: UserInfo): Boolean {
        if (other.data.userId != data.userId) return false
        val before = checksum()
        data.nickname = other.data.nickname
        data.plainProfileUrl = other.data.plainProfileUrl
        data.requireAuth = other.data.requireAuth
        data.isActive = other.data.isActive
        data.isBlockedByMe = other.data.isBlockedByMe
        data.metaData.putAll(other.data.metaData)
        return before != checksum()
    }

    fun checksum(): Int = data.hashCode()

    fun userHash(): String = checksum().toString()

    fun toSerializedData(): ByteArray = toJson().toString().toByteArray(Charsets.UTF_8)

    override fun equals(other: Any?): Boolean = other is UserInfo && other.data.userId == data.userId

    override fun hashCode(): Int = data.userId.hashCode()

    override fun toString(): String = "${javaClass.simpleName}(data=$data)"

    companion object {
        @JvmStatic
        fun fromSerializedData(bytes: ByteArray?): UserInfo? = bytes?.let {
            JsonUtils.asJsonObjectOrNull(String(it, Charsets.UTF_8))?.let { obj -> UserInfo(null as SendbirdContext?, obj) }
        }
    }
}

/** How long and why a user is restricted (restriction_info: description, end_at). */
class RestrictionInfo(val description: String, val endAt: Long, val restrictionType: RestrictionType) {
    constructor(obj: JsonObject, type: RestrictionType) : this(
        JsonUtils.getStringOrDefault(obj, "description", ""),
        JsonUtils.getLongOrDefault(obj, "end_at", -1L),
        type,
    )

    /** What is left of the restriction from now; zero or less when it has no end or is over. */
    val durationMillis: Long
        get() = if (endAt <= 0L) 0L else endAt - System.currentTimeMillis()
}

/** A muted or banned user with the restriction the event carried. */
open class RestrictedUserInfo(context: SendbirdContext?, obj: JsonObject, val restrictionType: RestrictionType) :
    UserInfo(context, obj) {
    val restrictionInfo: RestrictionInfo =
        RestrictionInfo(JsonUtils.getJsonObjectOrNull(obj, "restriction_info") ?: obj, restrictionType)

    /** The mute restriction, or null for a ban. */
    val muteInfo: RestrictionInfo? get() = restrictionInfo.takeIf { restrictionType == RestrictionType.MUTED }

    override fun toJson(): JsonObject = super.toJson().apply {
        add("restriction_info", JsonObject().also {
            it.addProperty("description", restrictionInfo.description)
            it.addProperty("end_at", restrictionInfo.endAt)
        })
    }
}

/** A group channel's member: the user with its membership, role and mute state there. */
class Member(context: SendbirdContext?, obj: JsonObject) : UserInfo(context, obj) {
    // A listed member whose entry names no state is a joined one.
    var state: MemberState = when (JsonUtils.getStringOrDefault(obj, "state", "joined")) {
        "invited" -> MemberState.INVITED
        "joined" -> MemberState.JOINED
        "left" -> MemberState.LEFT
        else -> MemberState.NONE
    }
    var isMuted: Boolean = JsonUtils.getBooleanOrDefault(obj, "is_muted", false)
    var role: String = JsonUtils.getStringOrDefault(obj, "role", "none")
    var isBlockingMe: Boolean = JsonUtils.getBooleanOrDefault(obj, "is_blocking_me", false)

    val muteState: MuteState get() = if (isMuted) MuteState.MUTED else MuteState.UNMUTED

    override fun toJson(): JsonObject = super.toJson().apply {
        addProperty("state", state.name.lowercase())
        addProperty("is_muted", isMuted)
        addProperty("role", role)
        addProperty("is_blocking_me", isBlockingMe)
    }
}

/** The files name the user under these names too; they are the one class. */
typealias UserInfoSnapshot = UserInfo
typealias UserInfoLite = UserInfo
typealias UserInfoFull = UserInfo
typealias UserInfoRecord = UserInfo
typealias UserInfo2 = UserInfo

/** The collections name the mute state this way too; it is one enum. */
typealias MutedState = MuteState
