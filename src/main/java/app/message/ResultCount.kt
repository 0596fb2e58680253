package app.message

import com.google.gson.JsonObject
import util.JsonUtils

/** How many options a field takes ("result_count": one or multiple). */
enum class ResultCount(val value: String) {
    ONE("one"),
    MULTIPLE("multiple");

    companion object {
        @JvmStatic
        fun from(value: String?): ResultCount? = entries.firstOrNull { it.value.equals(value, true) }
    }
}
