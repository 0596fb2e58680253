/*
 * Kotlin helpers on Gson's JsonObject and JsonElement that write optional values and arrays and
 * read nested objects through JsonUtils, so callers can use member-call syntax.
 */
package app.extensions

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import util.JsonUtils

/** Adds [value] under [key] only when it is not null. */
fun JsonObject.addIfNotNull(key: String, value: JsonElement?) {
    if (value != null) add(key, value)
}

fun JsonObject.addList(key: String, values: List<JsonElement>) {
    // Copies values into a new JsonArray in list order; an empty list still stores an empty array,
    // and Gson's add replaces any entry already under key.
    add(key, com.google.gson.JsonArray().also { a -> values.forEach { a.add(it) } })
}

fun JsonObject.getJsonObjectList(key: String): List<JsonObject> = JsonUtils.getJsonObjectList(this, key)

fun JsonObject.getJsonObjectOrNull(key: String): JsonObject? = JsonUtils.getJsonObjectOrNull(this, key)

fun JsonElement.asJsonObjectOrNull(): JsonObject? = JsonUtils.asJsonObjectOrNull(this)
