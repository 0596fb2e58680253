package app.message

import com.google.gson.JsonObject
import util.JsonUtils

/** How a form field is laid out (the style's "layout": text, textarea, chip, toggle ...), as the server names it. */
data class MessageFormLayout(val value: String)
