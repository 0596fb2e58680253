package app.stats

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** A notification stat ("noti:stats"): what happened to a notification message, under "data". */
class ReceiveMessage(
    timestamp: Long = System.currentTimeMillis(),
    @SerializedName("data") val data: JsonObject? = null,
) : Stat2(StatEventType.NOTIFICATION_STATS, timestamp) {
    override fun toJson(): JsonObject = super.toJson().apply { data?.let { add("data", it) } }
}
