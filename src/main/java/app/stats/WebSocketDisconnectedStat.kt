/*
 * Records a websocket disconnect as a WS_DISCONNECT stat with a success flag, an error code and a
 * description. toJson nests these under "data", and equality and hashing use the same three
 * fields.
 */
package app.stats

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

internal class WebSocketDisconnectedStat(
    @SerializedName("success")
    private val success: Boolean = true,
    @SerializedName("error_code")
    private val errorCode: Int,
    @SerializedName("error_description")
    private val errorDescription: String
) : Stat2(StatEventType.WS_DISCONNECT) {
    override fun toJson(): JsonObject {
        val data = JsonObject().also {
            it.addProperty("success", success)
            it.addProperty("error_code", errorCode)
            it.addProperty("error_description", errorDescription)
        }
        return super.toJson().apply { add("data", data) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebSocketDisconnectedStat) return false

        if (success != other.success) return false
        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false

        return true
    }

    /**
     * Hashes the fields equals compares with the 31-multiplier scheme, starting from 1 or 0 for
     * success, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = if (success) 1 else 0
        result = 31 * result + errorCode
        result = 31 * result + errorDescription.hashCode()
        return result
    }

    /**
     * Prints the three fields under the same names they have in the constructor.
     */
    override fun toString(): String {
        return "WebSocketDisconnectedStat(success=$success, errorCode=$errorCode, errorDescription=$errorDescription)"
    }
}
