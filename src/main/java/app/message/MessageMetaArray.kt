/*
 * Pairs a key with a mutable list of strings copied from the constructor argument, and writes both
 * to a Gson object under "key" and "value".
 */
package app.message

import app.extensions.computeHash
import app.json.toJsonArray

class MessageMetaArray(
    val key: String,
    keys: List<String>,
) {
    val value = keys.toMutableList()

    /**
     * The lock is taken once per item, so items added by concurrent callers may interleave, and
     * duplicates are kept.
     */
    fun addValues(keys: List<String>) {
        keys.forEach { key ->
            synchronized(this) {
                value.add(key)
            }
        }
    }

    fun toJson(): com.google.gson.JsonObject {
        return com.google.gson.JsonObject().apply {
            addProperty("key", key)
            add("value", value.toJsonArray())
        }
    }

    /**
     * Equality and the hash use only key, so key "a" holding [x] equals key "a" holding [y].
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessageMetaArray

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int = key.computeHash()

    override fun toString(): String {
        return "MessageMetaArray(key='$key', _value=$value)"
    }
}
