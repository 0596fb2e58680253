/*
 * Reads and writes Gson trees under one null policy: every reader starts from getOrNull, required
 * reads go through require, and lenient ones go through safe so that a default can take over.
 * Every writer except addArray goes through putOptional, which picks the Gson add overload by
 * runtime type. The list and map helpers reuse the same conversions.
 */
package util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Typed reads of the chat server's JSON. The plain getters throw when the key is missing or null
 * (the caller checks with [getOrNull] first or wants the failure); the OrNull / OrDefault ones
 * don't.
 */
object JsonUtils {
    /**
     * An absent key and a key holding JSON null both give null here, so no reader below has to
     * tell them apart.
     */
    @JvmStatic
    fun getOrNull(json: JsonObject, key: String): JsonElement? =
        json.get(key)?.takeUnless { it.isJsonNull }

    /**
     * Only absence and JSON null are caught here; a value of the wrong kind still fails later, in
     * the Gson conversion.
     */
    private fun require(json: JsonObject, key: String): JsonElement =
        getOrNull(json, key) ?: throw IllegalArgumentException("Json doesn't have the key: $key")

    /**
     * Any Exception becomes null, so a conversion that Gson rejects gives null instead of
     * throwing.
     */
    private fun <T> safe(block: () -> T): T? = try { block() } catch (e: Exception) { null }

    @JvmStatic fun getString(json: JsonObject, key: String): String = require(json, key).asString
    @JvmStatic fun getString(json: JsonObject, key: String, default: String): String = getStringOrNull(json, key) ?: default
    @JvmStatic fun getStringOrDefault(json: JsonObject, key: String, default: String): String = getString(json, key, default)
    /**
     * Only primitives are read as text, so an object or an array under the key gives null, or the
     * default in getString with a default; a number such as 5 gives "5".
     */
    @JvmStatic fun getStringOrNull(json: JsonObject, key: String): String? =
        getOrNull(json, key)?.takeIf { it.isJsonPrimitive }?.asString

    @JvmStatic fun getLong(json: JsonObject, key: String): Long = require(json, key).asLong
    @JvmStatic fun getLong(json: JsonObject, key: String, default: Long): Long = getLongOrNull(json, key) ?: default
    @JvmStatic fun getLongOrDefault(json: JsonObject, key: String, default: Long): Long = getLong(json, key, default)
    /**
     * Example: {"n":"12"} gives 12 because Gson parses numeric strings, while {"n":"abc"} gives
     * null.
     */
    @JvmStatic fun getLongOrNull(json: JsonObject, key: String): Long? = getOrNull(json, key)?.let { safe { it.asLong } }

    /**
     * Unlike the other plain getters, this one never throws: it returns null exactly as
     * getIntOrNull does.
     */
    @JvmStatic fun getInt(json: JsonObject, key: String): Int? = getIntOrNull(json, key)
    @JvmStatic fun getInt(json: JsonObject, key: String, default: Int): Int = getIntOrNull(json, key) ?: default
    @JvmStatic fun getIntOrDefault(json: JsonObject, key: String, default: Int): Int = getInt(json, key, default)
    @JvmStatic fun getIntOrNull(json: JsonObject, key: String): Int? = getOrNull(json, key)?.let { safe { it.asInt } }

    @JvmStatic fun getBoolean(json: JsonObject, key: String): Boolean = require(json, key).asBoolean
    @JvmStatic fun getBoolean(json: JsonObject, key: String, default: Boolean): Boolean = getBooleanOrNull(json, key) ?: default
    @JvmStatic fun getBooleanOrDefault(json: JsonObject, key: String, default: Boolean): Boolean = getBoolean(json, key, default)
    /**
     * Gson parses a non-boolean primitive as text, so the string "true" reads as true, while any
     * other string or a number reads as false, not null.
     */
    @JvmStatic fun getBooleanOrNull(json: JsonObject, key: String): Boolean? = getOrNull(json, key)?.let { safe { it.asBoolean } }

    @JvmStatic fun getNumber(json: JsonObject, key: String): Number? = getOrNull(json, key)?.let { safe { it.asNumber } }

    @JvmStatic fun getJsonObjectOrNull(json: JsonObject, key: String): JsonObject? =
        getOrNull(json, key)?.takeIf { it.isJsonObject }?.asJsonObject
    @JvmStatic fun getObjectOrNull(json: JsonObject, key: String): JsonObject? = getJsonObjectOrNull(json, key)
    @JvmStatic fun getObject(json: JsonObject, key: String): JsonObject? = getJsonObjectOrNull(json, key)
    @JvmStatic fun asJsonObjectOrNull(element: JsonElement?): JsonObject? = element?.takeIf { it.isJsonObject }?.asJsonObject
    /**
     * Malformed text and valid JSON that is not an object, such as an array or a number, both give
     * null.
     */
    @JvmStatic fun asJsonObjectOrNull(json: String?): JsonObject? =
        json?.let { try { asJsonObjectOrNull(JsonParser.parseString(it)) } catch (e: Exception) { null } }

    @JvmStatic fun getJsonArray(json: JsonObject, key: String): JsonArray? =
        getOrNull(json, key)?.takeIf { it.isJsonArray }?.asJsonArray
    /**
     * An absent key or a non-array value gives an empty list, never null.
     */
    @JvmStatic fun getList(json: JsonObject, key: String): List<JsonElement> = getJsonArray(json, key)?.toList() ?: emptyList()
    /**
     * Elements that are not objects are dropped, so the result can be shorter than the array.
     */
    @JvmStatic fun getJsonObjectList(json: JsonObject, key: String): List<JsonObject> =
        getList(json, key).filter { it.isJsonObject }.map { it.asJsonObject }
    /**
     * Elements whose conversion throws are dropped instead of failing the whole list.
     */
    @JvmStatic fun getStringList(json: JsonObject, key: String): List<String> =
        getList(json, key).mapNotNull { safe { it.asString } }
    @JvmStatic fun getLongList(json: JsonObject, key: String): List<Long> =
        getList(json, key).mapNotNull { safe { it.asLong } }

    /** Adds the value only when it is not null. */
    @JvmStatic
    fun putOptional(json: JsonObject, key: String, value: Any?) {
        // JsonElement is tested first, so JsonNull.INSTANCE is added as an explicit null, while a
        // Kotlin null adds nothing; any other type is stored as its toString() text.
        when (value) {
            null -> return
            is JsonElement -> json.add(key, value)
            is String -> json.addProperty(key, value)
            is Number -> json.addProperty(key, value)
            is Boolean -> json.addProperty(key, value)
            is Char -> json.addProperty(key, value)
            else -> json.add(key, JsonPrimitive(value.toString()))
        }
    }

    /**
     * Null is skipped here too, because this only forwards to putOptional.
     */
    @JvmStatic
    fun addProperty(json: JsonObject, key: String, value: Any?) = putOptional(json, key, value)

    @JvmStatic
    fun addIfNotNull(json: JsonObject, key: String, value: Any?) = putOptional(json, key, value)

    /** Adds the value (as [putOptional] would) only when [condition] holds. */
    @JvmStatic
    fun addIf(json: JsonObject, key: String, value: Any?, condition: () -> Boolean) {
        // The condition is checked first; even when it holds, a null value still adds nothing.
        if (condition()) putOptional(json, key, value)
    }

    /** Adds [values] as an array (each element as [putOptional] would write it); nothing when null. */
    @JvmStatic
    fun addArray(json: JsonObject, key: String, values: Collection<*>?) {
        // A null collection adds no key, but an empty collection adds an empty array.
        if (values == null) return
        val array = com.google.gson.JsonArray()
        for (value in values) {
            when (value) {
                // Null elements become JSON nulls so that element positions are kept; a Char falls
                // to the last branch and is stored as its text.
                null -> array.add(com.google.gson.JsonNull.INSTANCE)
                is JsonElement -> array.add(value)
                is String -> array.add(value)
                is Number -> array.add(value)
                is Boolean -> array.add(value)
                else -> array.add(value.toString())
            }
        }
        json.add(key, array)
    }

    /** Adds what [mapper] gives under [key] when [value] is true. */
    @JvmStatic
    fun addPropertyMapped(json: JsonObject, key: String, value: Any?, mapper: () -> Any?) {
        // Only a Boolean true goes on; for false, null or a non-Boolean, mapper is never called,
        // so its work runs only when needed.
        if (value == true) putOptional(json, key, mapper())
    }

    /**
     * Kotlin's default lazy is synchronized, so initializer runs at most once even across threads.
     */
    @JvmStatic
    fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

    /**
     * The default is returned both when the key is absent and when its value is not an object.
     */
    @JvmStatic fun getJsonObject(json: JsonObject, key: String, default: JsonObject): JsonObject = getJsonObjectOrNull(json, key) ?: default
    @JvmStatic fun getNullableString(json: JsonObject, key: String): String? = getStringOrNull(json, key)
    @JvmStatic fun getNullableLong(json: JsonObject, key: String): Long? = getLongOrNull(json, key)
    /**
     * Unlike getList, an absent key or a non-array value gives null here, not an empty list.
     */
    @JvmStatic fun getArrayList(json: JsonObject, key: String): List<JsonElement>? = getJsonArray(json, key)?.toList()
    /** The object's members as a map in their order, a string value as its text. */
    @JvmStatic fun toMap(json: JsonObject): LinkedHashMap<String, String> =
        json.entrySet().associateTo(LinkedHashMap()) { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }

    @JvmStatic fun toStringMap(json: JsonObject): Map<String, String> = toMap(json)

    /** [map] as a JSON object, each value as [putOptional] writes it (null values left out). */
    @JvmStatic fun toJsonObject(map: Map<String, Any?>): JsonObject = JsonObject().also { json ->
        map.forEach { (key, value) -> putOptional(json, key, value) }
    }
}
