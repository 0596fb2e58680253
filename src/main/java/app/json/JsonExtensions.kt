package app.json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull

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
