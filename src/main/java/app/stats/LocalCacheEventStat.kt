/*
 * Describes one local cache event for a channel and serializes it with snake_case keys under a
 * "data" object, inside the JSON built by Stat2.
 */
package app.stats

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import util.JsonUtils

internal data class LocalCacheEventStat(
    @SerializedName("channelUrl") private val channelUrl: String,
    @SerializedName("startingPoint") private val startingPoint: Long,
    @SerializedName("measuredOn") private val measuredOn: MeasuredOn,
    @SerializedName("event") private val event: StatEvent,
    @SerializedName("maxDbSize") private val maxDbSize: Long,
    @SerializedName("messageInitPolicy") private val messageInitPolicy: String?,
    @SerializedName("useLocalCache") private val useLocalCache: Boolean,
    @SerializedName("collectionId") private val collectionId: String?,
) : Stat2(StatEventType.FEATURE_LOCAL_CACHE_EVENT) {
    override fun toJson(): JsonObject {
        val data = JsonObject()
        data.addProperty("channel_url", channelUrl)
        data.addProperty("starting_point", startingPoint)
        // Enum values are written by their name in lower case, so renaming a MeasuredOn or
        // StatEvent entry changes the emitted string; an entry named FOO becomes "foo".
        data.addProperty("measured_on", measuredOn.name.lowercase())
        data.addProperty("event", event.name.lowercase())
        data.addProperty("max_db_size", maxDbSize)
        // The policy is lower-cased before the call, and a null policy stays null.
        JsonUtils.putOptional(data, "message_init_policy", messageInitPolicy?.lowercase())
        data.addProperty("use_local_cache", useLocalCache)
        JsonUtils.putOptional(data, "collection_id", collectionId)
        return super.toJson().apply { add("data", data) }
    }
}
