package app.serialization

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Turns message create params into the JSON a stored message keeps, and back. */
object GroupChannelMessageSerializer {
    @PublishedApi
    internal val gson = Gson()

    inline fun <reified T> serialize(value: T): JsonElement = gson.toJsonTree(value, T::class.java)

    inline fun <reified T> deserialize(obj: JsonObject): T? = try {
        gson.fromJson(obj, T::class.java)
    } catch (e: RuntimeException) {
        null
    }
}
