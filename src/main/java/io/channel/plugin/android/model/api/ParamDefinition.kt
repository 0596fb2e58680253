package io.channel.plugin.android.model.api

import Zb.b_2
import i18n.getLocalizedDescription
import i18n.getLocalizedName
import io.channel.plugin.android.model.entity.NameDescI18nEntity

data class ParamDefinition(
    @b_2("name") override val defaultName: String,
    @b_2("description") override val defaultDescription: String?,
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
             * Parsing never throws: text that does not fit the type gives a null value, e.g. Int
             * from "3.5" is Int(null).
             */
            fun create(type: Type, value: kotlin.String): TypedValue<*> {
                return when (type) {
                    Type.String -> String(value)
                    Type.Int -> Int(value.toIntOrNull())
                    // Case-insensitive, so "TRUE" gives true; "1" or "yes" gives null.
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
                    // The input text is dropped, so Unknown always yields String(null).
                    Type.Unknown -> String(null)
                }
            }
        }
    }
    enum class Type {
        @b_2("string")
        String,

        @b_2("int")
        Int,

        @b_2("bool")
        Bool,

        @b_2("float")
        Float,

        Unknown
    }

    override val description: kotlin.String
        get() = getLocalizedDescription()

    /**
     * A null description becomes literal text: name "count" without description gives
     * "count-null". Equal name and description give equal ids.
     */
    val id: kotlin.String
        get() = "$defaultName-$defaultDescription"

    override val name: kotlin.String
        get() = getLocalizedName()
}
