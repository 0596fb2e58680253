/*
 * Turns a JSON array into a list of Button objects, parsing each element with a private Gson that
 * carries the Action subtype factory.
 */
package io.channel.plugin.android.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.channel.plugin.android.model.api.Button
import java.lang.reflect.Type

internal class ButtonListDeserializer : JsonDeserializer<List<Button>> {

    /**
     * A separate Gson is used so that nested Action fields are resolved by their "type" label.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createActionAdapterFactory())
        .create()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<Button> {
        val buttonList = mutableListOf<Button>()

        if (json is JsonArray) {
            for (element in json) {
                gson.fromJson(element.asJsonObject, Button::class.java).also { button ->
                    buttonList.add(button)
                }
            }
        } else {
            // Non-arrays, JsonNull included, throw IllegalStateException; an empty array yields an
            // empty list.
            error("Not a JSON Array: $json")
        }

        return buttonList
    }
}
