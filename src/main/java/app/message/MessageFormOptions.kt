package app.message

import com.google.gson.JsonObject
import util.JsonUtils

/** How a form field is laid out (the style's "layout": text, textarea, chip, toggle ...), as the server names it. */
data class MessageFormLayout(val value: String)

/** One choice a form field offers. */
data class MessageFormOption(val value: String) {
    constructor(obj: JsonObject) : this(JsonUtils.getStringOrDefault(obj, "value", ""))
}

/** How many options a field takes ("result_count": one or multiple). */
enum class ResultCount(val value: String) {
    ONE("one"),
    MULTIPLE("multiple");

    companion object {
        @JvmStatic
        fun from(value: String?): ResultCount? = entries.firstOrNull { it.value.equals(value, true) }
    }
}
