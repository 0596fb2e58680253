/*
 * Parses a user record from a JSON object into typed fields, falling back to alternate keys or
 * defaults, and writes it back out with toJson. Equality and hashing depend on userId alone.
 */
package push

import com.google.gson.JsonObject
import sdk.auth.GsonHolder
import sdk.auth.SdkContext
import util.JsonUtils
import java.util.concurrent.ConcurrentHashMap

internal class UserProfile(val context: SdkContext, json: JsonObject) {

    val userId: String
    var nickname: String
    var profileUrl: String
    val friendDiscoveryKey: String?
    val friendName: String?
    val metadata = ConcurrentHashMap<String, Any?>()
    val isOnline: Boolean?
    val lastSeenAt: Long
    val isActive: Boolean

    val requireAuthForProfileImage: Boolean
    val preferredLanguages: List<String>?

    init {
        // Falls back to guest_id; if neither key is present, userId holds the default message text
        // itself instead of failing.
        userId = JsonUtils.getStringOrNull(json, "user_id")
            ?: JsonUtils.getStringOrDefault(json, "guest_id", "Failed to parse user id.")
        // nickname and profileUrl likewise fall back to name and image, and then to an empty
        // string.
        nickname = JsonUtils.getStringOrNull(json, "nickname")
            ?: JsonUtils.getStringOrDefault(json, "name", "")
        profileUrl = JsonUtils.getStringOrNull(json, "profile_url")
            ?: JsonUtils.getStringOrDefault(json, "image", "")
        friendDiscoveryKey = JsonUtils.getStringOrNull(json, "friend_discovery_key")
        friendName = JsonUtils.getStringOrNull(json, "friend_name")
        // is_online stays null when absent, while a missing last_seen_at gives 0 and a missing
        // is_active gives true.
        isOnline = JsonUtils.getBooleanOrNull(json, "is_online")
        lastSeenAt = JsonUtils.getLongOrDefault(json, "last_seen_at", 0L)
        isActive = JsonUtils.getBooleanOrDefault(json, "is_active", true)
        requireAuthForProfileImage =
            JsonUtils.getBooleanOrDefault(json, "require_auth_for_profile_image", false)

        // A missing metadata object leaves the map empty; otherwise every entry converted by
        // JsonUtils.toMap is copied in.
        metadata.putAll(
            JsonUtils.getObjectOrNull(json, "metadata")
                ?.let { JsonUtils.toMap(it) }
                .orEmpty()
        )

        preferredLanguages = JsonUtils.getStringList(json, "preferred_languages")
    }

    /**
     * Always writes the primary keys user_id, nickname and profile_url and never guest_id, name or
     * image, so a profile read from fallback keys comes back under the primary ones.
     */
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("user_id", userId)
        addProperty("nickname", nickname)
        addProperty("profile_url", profileUrl)
        JsonUtils.putOptional(this, "friend_discovery_key", friendDiscoveryKey)
        JsonUtils.putOptional(this, "friend_name", friendName)
        add("metadata", GsonHolder.gson.toJsonTree(metadata))
        addProperty("last_seen_at", lastSeenAt)
        addProperty("is_active", isActive)
        JsonUtils.putOptional(this, "preferred_languages", preferredLanguages?.let { GsonHolder.gson.toJsonTree(it) })
        addProperty("require_auth_for_profile_image", requireAuthForProfileImage)
        // Gson writes a null isOnline as JSON null instead of omitting it.
        addProperty("is_online", isOnline)
    }

    /**
     * Two profiles with the same userId are equal even if every other field differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UserProfile

        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        return java.util.Objects.hash(userId)
    }

    /**
     * The label and some field names here differ from the JSON keys that toJson uses.
     */
    override fun toString(): String {
        return "AuthUser(" +
                "userId='$userId', " +
                "nickname='$nickname', " +
                "plainProfileImageUrl='$profileUrl', " +
                "friendDiscoveryKey=$friendDiscoveryKey, " +
                "friendName='$friendName', " +
                "metaData=$metadata, " +
                "isOnline=$isOnline, " +
                "lastSeenAt=$lastSeenAt, " +
                "isActive=$isActive, " +
                "preferredLanguages=$preferredLanguages, " +
                "requireAuth=$requireAuthForProfileImage" +
                ")"
    }
}
