package app.message

import com.google.gson.JsonObject
import util.JsonUtils

/** One choice a form field offers. */
data class MessageFormOption(val value: String) {
    constructor(obj: JsonObject) : this(JsonUtils.getStringOrDefault(obj, "value", ""))
}
