package app.serial

import app.channel.BaseChannel2
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Reads the serialized_data column back: the stored JSON of a channel, message or user. */
object AttrResolver {
    /** The stored bytes as a JSON object; null for none. [nullOnError]: malformed bytes give null rather than throw. */
    @JvmStatic
    fun toJsonObject(bytes: ByteArray?, nullOnError: Boolean): JsonObject? {
        bytes ?: return null
        return try {
            JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject
        } catch (e: RuntimeException) {
            if (nullOnError) null else throw e
        }
    }

    /** The stored bytes back as the object [serializer] wrote; null for none or malformed bytes. */
    @JvmStatic
    fun <T> deserialize(serializer: BaseChannel2.Serializer<T>, bytes: ByteArray?): T? = try {
        bytes?.let { serializer.deserialize(it) }
    } catch (e: RuntimeException) {
        null
    }
}
