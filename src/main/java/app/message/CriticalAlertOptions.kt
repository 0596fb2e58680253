/*
 * Holds a critical alert's name and volume, serializes them to a JSON object, and defines equality
 * and hashing over the same two fields.
 */
package app.message

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CriticalAlertOptions(
    @SerializedName("volume")
    private val volume: Double,
    @SerializedName("name")
    private val name: String,
) {
    /**
     * Writes only the two fields, under the same keys as the SerializedName annotations.
     */
    internal fun toJson(): JsonObject = JsonObject().apply {
        addProperty("name", name)
        addProperty("volume", volume)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CriticalAlertOptions) return false
        return other.volume.compareTo(volume) == 0 && name == other.name
    }

    override fun hashCode(): Int = hashOf(name, volume)

    override fun toString(): String = "AppleCriticalAlertOptions{name='$name', volume=$volume}"
}
