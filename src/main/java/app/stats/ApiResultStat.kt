/*
 * Records the outcome of one API call and emits it as the JSON object built by Stat2, with the
 * call details nested under a "data" key.
 */
package app.stats

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import util.JsonUtils

internal data class ApiResultStat(
    @SerializedName("endpoint") private val endpoint: String,
    @SerializedName("httpMethod") private val httpMethod: String?,
    @SerializedName("isSucceeded") private val isSucceeded: Boolean,
    @SerializedName("latency") private val latency: Long,
    @SerializedName("errorCode") private val errorCode: Int?,
    @SerializedName("errorDescription") private val errorDescription: String?
) : Stat2(StatEventType.API_RESULT) {
    override fun toJson(): JsonObject {
        val data = JsonObject()
        data.addProperty("endpoint", endpoint)
        data.addProperty("success", isSucceeded)
        data.addProperty("latency", latency)
        // Gson's addProperty writes a JSON null when httpMethod is null, while the two error
        // fields go through JsonUtils.putOptional instead.
        data.addProperty("method", httpMethod)
        JsonUtils.putOptional(data, "error_code", errorCode)
        JsonUtils.putOptional(data, "error_description", errorDescription)
        return super.toJson().apply {
            add("data", data)
        }
    }
}
