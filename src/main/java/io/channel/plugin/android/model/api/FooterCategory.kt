/*
 * Describes what a chat footer shows: a category, an optional button kind and text taken from a
 * localized map.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName

import com.dordavel.channel.plugin.android.model.rest.I18n

import io.channel.plugin.android.deserializer.DefaultEnumValue

data class FooterCategory(
    val type: FooterCategoryType,
    val buttonType: FooterButtonType?,

    private val footerTextI18nMap: I18n?
) {

    /**
     * Null when no I18n map is present. Otherwise each read asks the map's get() for the text
     * again.
     */
    val footerText: String? get() = footerTextI18nMap?.get()

    /**
     * Each entry maps to the lowercase JSON string in its SerializedName. Unknown carries the
     * DefaultEnumValue marker.
     */
    enum class FooterCategoryType {
        @SerializedName("input")
        Input,

        @SerializedName("blocked")
        Blocked,

        @SerializedName("hidden")
        Hidden,

        @DefaultEnumValue
        @SerializedName("unknown")
        Unknown,
    }

    /**
     * This enum has no Unknown entry, and buttonType itself may be null.
     */
    enum class FooterButtonType {
        @SerializedName("newChat")
        NewChat,

        @SerializedName("startChat")
        StartChat,
    }
}
