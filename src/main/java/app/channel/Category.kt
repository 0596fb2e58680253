package app.channel

import app.exception.ErrorDetail
import com.google.gson.JsonElement
import util.JsonUtils

/** A feed channel's notification category (id, name, is_default). */
class Category(element: JsonElement) {
    val id: Long
    val name: String
    val isDefault: Boolean

    init {
        val obj = JsonUtils.asJsonObjectOrNull(element)
        val categoryId = obj?.let { JsonUtils.getLongOrNull(it, "id") }
        // A category without an object or an id is malformed; the feed channel leaves it out.
        if (obj == null || categoryId == null) throw ErrorDetail("Malformed category: $element", 800130)
        id = categoryId
        name = JsonUtils.getStringOrDefault(obj, "name", "")
        isDefault = JsonUtils.getBooleanOrDefault(obj, "is_default", false)
    }

    override fun toString(): String = "Category(id=$id, name='$name', isDefault=$isDefault)"
}
