package app.stats

import com.google.gson.JsonObject
import serialization.SerializedKey
import util.JsonUtils

internal data class LocalCacheEventStat(
    @SerializedKey("channelUrl") private val channelUrl: String,
    @SerializedKey("startingPoint") private val startingPoint: Long,
    @SerializedKey("measuredOn") private val measuredOn: MeasuredOn,
    @SerializedKey("event") private val event: StatEvent,
    @SerializedKey("maxDbSize") private val maxDbSize: Long,
    @SerializedKey("messageInitPolicy") private val messageInitPolicy: String?,
    @SerializedKey("useLocalCache") private val useLocalCache: Boolean,
    @SerializedKey("collectionId") private val collectionId: String?,
) : Stat2(StatEventType.FEATURE_LOCAL_CACHE_EVENT) {
    override fun toJson(): JsonObject {
        val data = JsonObject()
        data.addProperty("channel_url", channelUrl)
        data.addProperty("starting_point", startingPoint)
        // Enum names are sent in lowercase, for example a constant named FOO becomes "foo".
        data.addProperty("measured_on", measuredOn.name.lowercase())
        data.addProperty("event", event.name.lowercase())
        data.addProperty("max_db_size", maxDbSize)
        // Null policy is omitted; a non-null one is lowercased.
        JsonUtils.putOptional(data, "message_init_policy", messageInitPolicy?.lowercase())
        data.addProperty("use_local_cache", useLocalCache)
        JsonUtils.putOptional(data, "collection_id", collectionId)
        return super.toJson().apply { add("data", data) }
    }
}
