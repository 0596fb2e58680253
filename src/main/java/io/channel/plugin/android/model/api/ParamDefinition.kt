/*
 * Describes one parameter read by Gson, whose JSON "name" and "description" fill the default
 * fields. The public name and description are localized through AppWidgetTextHelper, which
 * receives the whole object, including the optional per-locale map. TypedValue.create turns a raw
 * string into a wrapper that matches the declared Type, and its value is null when parsing fails.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName
import app.form.AppWidgetTextHelper
import io.channel.plugin.android.model.entity.NameDescI18nEntity

data class ParamDefinition(
    @SerializedName("name") override val defaultName: String,
    @SerializedName("description") override val defaultDescription: String?,
    val type: Type = Type.Unknown,
    val required: Boolean,
    val choices: List<Choice>?,
    val autoComplete: Boolean?,
    val alfDescription: String?,
    override val nameDescI18nMap: Map<String, NameDesc>? = null
) : NameDescI18nEntity {
    sealed interface TypedValue<T> {
        data class String(override val value: kotlin.String?) : TypedValue<kotlin.String?>
        data class Int(override val value: kotlin.Int?) : TypedValue<kotlin.Int?>
        data class Bool(override val value: Boolean?) : TypedValue<Boolean?>
        data class Float(override val value: kotlin.Float?) : TypedValue<kotlin.Float?>

        val value: T

        companion object {
            /**
             * For example, Int with "12" gives Int(12), but "1.5" gives Int(null). Bool is matched
             * case-insensitively, so "TRUE" gives Bool(true) and "yes" gives Bool(null).
             */
            fun create(type: Type, value: kotlin.String): TypedValue<*> {
                return when (type) {
                    Type.String -> String(value)
                    Type.Int -> Int(value.toIntOrNull())
                    Type.Bool -> {
                        val v = value.lowercase()
                        Bool(
                            when (v) {
                                "true" -> true
                                "false" -> false
                                else -> null
                            }
                        )
                    }
                    Type.Float -> Float(value.toFloatOrNull())
                    // Unknown ignores the input and always yields a String wrapper holding null.
                    Type.Unknown -> String(null)
                }
            }
        }
    }
    enum class Type {
        @SerializedName("string")
        String,

        @SerializedName("int")
        Int,

        @SerializedName("bool")
        Bool,

        @SerializedName("float")
        Float,

        /**
         * Unknown has no serialized name, so no JSON string maps to it through these annotations.
         */
        Unknown
    }

    override val description: kotlin.String
        get() = AppWidgetTextHelper.getLocalizedDescription(this)

    /**
     * Joins the default name and default description with a hyphen, so a null description appears
     * as text, as in "limit-null".
     */
    val id: kotlin.String
        get() = "$defaultName-$defaultDescription"

    override val name: kotlin.String
        get() = AppWidgetTextHelper.getLocalizedName(this)
}
