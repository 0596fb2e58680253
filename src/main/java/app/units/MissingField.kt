package app.units

import com.google.gson.JsonObject

/** The message of the error thrown when a required field is absent from a server object. */
fun missingFieldMessage(json: JsonObject, key: String): String = "Json doesn't have the key: $key ($json)"
