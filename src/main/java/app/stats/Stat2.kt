package app.stats

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A stat the SDK collects and uploads: its [type] (stored as "type", which loading reads back) and
 * when it was made. Subclasses add their fields under "data" in [toJson].
 */
abstract class Stat2(
    @SerializedName("type") val type: StatEventType,
    @SerializedName("ts") val ts: Long = System.currentTimeMillis(),
) {
    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("stat_type", type.value)
        addProperty("ts", ts)
    }
}
