/*
 * Enumerates the stat event kinds. Each kind carries the wire string used in JSON, the
 * StatConfigType group whose collector batches it, and an external flag. The SerializedName on
 * each constant matches its value, so Gson and fromValue map the same strings.
 */
package app.stats

import com.google.gson.annotations.SerializedName

enum class StatEventType constructor(
    val value: String,
    val statConfigType: StatConfigType = StatConfigType.DEFAULT,
    val isExternal: Boolean = false
) {

    @SerializedName("api:result")
    API_RESULT("api:result", isExternal = false),

    @SerializedName("ws:connect")
    WS_CONNECT("ws:connect", isExternal = false),

    @SerializedName("ws:disconnect")
    WS_DISCONNECT("ws:disconnect", isExternal = false),

    @SerializedName("feature:local_cache")
    FEATURE_LOCAL_CACHE("feature:local_cache", statConfigType = StatConfigType.DAILY, isExternal = false),

    @SerializedName("feature:local_cache_event")
    FEATURE_LOCAL_CACHE_EVENT("feature:local_cache_event", isExternal = false),

    @SerializedName("noti:stats")
    NOTIFICATION_STATS("noti:stats", statConfigType = StatConfigType.NOTIFICATION, isExternal = true);

    companion object {
        /**
         * Does a linear search over all constants and returns null for null or an unknown string;
         * for example, fromValue("ws:connect") gives WS_CONNECT and fromValue("ws") gives null.
         */
        fun fromValue(value: String?): StatEventType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
