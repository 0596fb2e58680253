package app.json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import util.JsonUtils

/**
 * The SDK's JSON helpers: a list of strings, numbers, booleans or JSON elements as a JSON array
 * (a null element is kept as JSON null).
 */
fun Collection<*>.toJsonArray(): JsonArray = JsonArray().also { array ->
    forEach { item ->
        when (item) {
            null -> array.add(JsonNull.INSTANCE)
            is JsonElement -> array.add(item)
            is String -> array.add(item)
            is Number -> array.add(item)
            is Boolean -> array.add(item)
            is Char -> array.add(item)
            else -> array.add(item.toString())
        }
    }
}

fun JsonObject.getBoolean(key: String, default: Boolean): Boolean = JsonUtils.getBoolean(this, key, default)

fun JsonObject.getBooleanOrDefault(key: String, default: Boolean): Boolean = JsonUtils.getBooleanOrDefault(this, key, default)

fun JsonObject.getIntOrDefault(key: String, default: Int): Int = JsonUtils.getIntOrDefault(this, key, default)

fun JsonObject.getStringOrDefault(key: String, default: String): String = JsonUtils.getStringOrDefault(this, key, default)

/** The array under [key]; an empty one when there is none. */
fun JsonObject.getJsonArray(key: String): JsonArray = JsonUtils.getJsonArray(this, key) ?: JsonArray()

fun JsonObject.getJsonArrayOrNull(key: String): JsonArray? = JsonUtils.getJsonArray(this, key)

/** The number under [key], or null when it is missing or not a number. */
fun JsonObject.getNumberOrNull(key: String): Number? = JsonUtils.getNumber(this, key)

fun JsonObject.findNumber(key: String): Number? = JsonUtils.getNumber(this, key)

fun JsonObject.getStringOrNull(key: String): String? = JsonUtils.getStringOrNull(this, key)

/** The strings under [key]; an empty list when there are none. */
fun JsonObject.getStringList(key: String): List<String> = JsonUtils.getStringList(this, key)
