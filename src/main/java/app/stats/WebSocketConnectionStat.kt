/*
 * Records one websocket connection attempt as a WS_CONNECT stat. toJson puts the fields under a
 * "data" object with snake_case keys, writing the three nullable ones through putOptional. The
 * SerializedName alternates let Gson also read the camelCase keys. equals and hashCode cover all
 * eight fields, so stats with equal values are equal, and toString prints the fields under longer
 * labels.
 */
package app.stats

import util.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * @property accumTrial The accumulated trial count.
 * @property latency Latency for opening the websocket
 * @property logiLatency Latency for receiving the LOGI response
 */
internal class WebSocketConnectionStat(
    @SerializedName("connection_id")
    private val connectionId: String,
    @SerializedName(value = "host_url", alternate = ["hostUrl"])
    private val hostUrl: String,
    @SerializedName(value = "success", alternate = ["isSucceeded"])
    private val success: Boolean,
    @SerializedName("latency")
    private val latency: Long,
    @SerializedName("accum_trial")
    private val accumTrial: Int,
    @SerializedName("logi_latency")
    private val logiLatency: Long?,
    @SerializedName(value = "error_code", alternate = ["errorCode"])
    private val errorCode: Int?,
    @SerializedName(value = "error_description", alternate = ["errorDescription"])
    private val errorDescription: String?
) : Stat2(StatEventType.WS_CONNECT) {
    /**
     * Builds data first and attaches it to the object from Stat2.toJson, so whatever that writes
     * stays at the top level with "data" beside it.
     */
    override fun toJson(): JsonObject {
        val data = JsonObject().also {
            it.addProperty("connection_id", connectionId)
            it.addProperty("host_url", hostUrl)
            it.addProperty("success", success)
            it.addProperty("latency", latency)
            it.addProperty("accum_trial", accumTrial)
            JsonUtils.putOptional(it, "logi_latency", logiLatency)
            JsonUtils.putOptional(it, "error_code", errorCode)
            JsonUtils.putOptional(it, "error_description", errorDescription)
        }
        return super.toJson().apply { add("data", data) }
    }

    /**
     * Returns true if this object is the same as the given [other] object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other class is unequal, even another Stat2 subtype.
        if (other !is WebSocketConnectionStat) return false

        if (connectionId != other.connectionId) return false
        if (hostUrl != other.hostUrl) return false
        if (success != other.success) return false
        if (latency != other.latency) return false
        if (accumTrial != other.accumTrial) return false
        if (logiLatency != other.logiLatency) return false
        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }

    /**
     * Returns a hash code value of the object to be used in a hash table such as HashMap.
     */
    override fun hashCode(): Int {
        // Uses the 31-multiplier scheme over the same eight fields as equals, with 0 for nulls, so
        // equal stats hash alike; success maps to 1 or 0.
        var result = connectionId.hashCode()
        result = 31 * result + hostUrl.hashCode()
        result = 31 * result + (if (success) 1 else 0)
        result = 31 * result + latency.hashCode()
        result = 31 * result + accumTrial
        result = 31 * result + (logiLatency?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (errorDescription?.hashCode() ?: 0)
        return result
    }

    /**
     * The labels differ from the JSON keys: latency prints as webSocketOpenedLatency, accumTrial
     * as accumulatedTrial and logiLatency as logiReceivedLatency.
     */
    override fun toString(): String {
        return "WebSocketConnectionStat(connectionId=$connectionId, hostUrl=$hostUrl, success=$success," +
            " webSocketOpenedLatency=$latency, accumulatedTrial=$accumTrial," +
            " logiReceivedLatency=$logiLatency, errorCode=$errorCode, errorDescription=$errorDescription)"
    }
}
