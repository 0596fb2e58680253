package app.message

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import util.JsonUtils

// The message classes' readers of their payloads: a missing or mistyped field gives the default.

fun JsonObject.getObject(key: String): JsonObject? = JsonUtils.getJsonObjectOrNull(this, key)

fun JsonObject.getString(key: String, default: String): String = JsonUtils.getString(this, key, default)

fun JsonObject.getInt(key: String, default: Int): Int = JsonUtils.getInt(this, key, default)

fun JsonObject.getBoolean(key: String, default: Boolean): Boolean = JsonUtils.getBoolean(this, key, default)

fun JsonObject.getBooleanOrNull(key: String): Boolean? = JsonUtils.getBooleanOrNull(this, key)

fun JsonObject.getJsonArray(key: String): JsonArray? = JsonUtils.getJsonArray(this, key)

/** The strings of the array under [key]; null when there is none. */
fun JsonObject.getArray(key: String): List<String>? =
    JsonUtils.getJsonArray(this, key)?.filter { it.isJsonPrimitive }?.map { it.asString }

fun JsonObject.toStringMap(): Map<String, String> = JsonUtils.toMap(this)

/** A plugin that came with a message, as its JSON: type, vendor and its own detail object. */
class Plugin(val type: String, val vendor: String, val detail: Map<String, String>) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("type", type)
        addProperty("vendor", vendor)
        add("detail", JsonObject().also { d -> detail.forEach { (k, v) -> d.addProperty(k, v) } })
    }

    override fun toString(): String = "Plugin(type='$type', vendor='$vendor', detail=$detail)"
}

/** A plugin entry of a payload's "plugins" array (an object, or an object's JSON text). */
fun JsonElement.toPlugin(): Plugin {
    val obj = if (isJsonObject) asJsonObject else JsonParser.parseString(asString).asJsonObject
    return Plugin(
        obj.getString("type", ""),
        obj.getString("vendor", ""),
        obj.getObject("detail")?.toStringMap() ?: emptyMap(),
    )
}

/** Issues the request ids that tie a sent message to the server's acknowledgement. */
object RequestIdGenerator {
    @JvmStatic
    fun issueRequestId(): String = app.units.RequestIdGenerator.lastTimestamp.incrementAndGet().toString()
}
