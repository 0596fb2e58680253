/*
 * Wraps one user-event JSON object. It resolves the event category eagerly, while the friend
 * discoveries, blocker and blockee are parsed from the data object only through lazy holders.
 * Equality and hashing look at the category alone, so two events with different data but the same
 * category compare equal.
 */
package app.command

import com.google.gson.JsonObject
import util.JsonUtils
import sdk.auth.SdkContext
import app.model.UserEventCategory
import push.UserProfile
import app.user.UserData

class UserEvent(val context: SdkContext, private val obj: JsonObject) {
    val data = JsonUtils.getJsonObjectOrNull(obj, "data")
    /**
     * A missing cat reads as 0, and a code that no UserEventCategory reports from getCategory maps
     * to CATEGORY_NONE.
     */
    val category: UserEventCategory =
        UserEventCategory.values().firstOrNull { it.getCategory() == JsonUtils.getIntOrDefault(obj, "cat", 0) }
            ?: UserEventCategory.CATEGORY_NONE
    /**
     * Each friend_discoveries entry becomes a UserProfile bound to this event's context; with no
     * data object the result is an empty list.
     */
    internal val friendDiscoveries = JsonUtils.lazyValue {
        data?.let { data ->
            JsonUtils.getJsonObjectList(data, "friend_discoveries").map { UserProfile(context, it) }
        } ?: emptyList()
    }
    /**
     * Parsed on first read; null when data or its blocker object is absent.
     */
    internal val blocker: UserData? by JsonUtils.lazyValue {
        data?.let { data ->
            JsonUtils.getJsonObjectOrNull(data, "blocker")?.let { UserData(it) }
        }
    }
    internal val blockee: UserData? by JsonUtils.lazyValue {
        data?.let { data ->
            JsonUtils.getJsonObjectOrNull(data, "blockee")?.let { UserData(it) }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is UserEvent) return false
        return category == other.category
    }

    override fun hashCode(): Int {
        return category.hashCode()
    }

    override fun toString(): String {
        return "UserEvent{obj=$obj, category=$category}"
    }
}
