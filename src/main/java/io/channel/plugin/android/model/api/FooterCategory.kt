package io.channel.plugin.android.model.api

import json.JsonField

import com.dordavel.channel.plugin.android.model.rest.I18n

import io.channel.plugin.android.deserializer.DefaultEnumValue

internal data class FooterCategory(
    val type: FooterCategoryType,
    val buttonType: FooterButtonType?,

    private val footerTextI18nMap: I18n?
) {

    /**
     * Null when the payload carried no footer text map.
     */
    val footerText: String? get() = footerTextI18nMap?.get()

    enum class FooterCategoryType {
        @JsonField("input")
        Input,

        @JsonField("blocked")
        Blocked,

        @JsonField("hidden")
        Hidden,

        @DefaultEnumValue
        @JsonField("unknown")
        Unknown,
    }

    enum class FooterButtonType {
        @JsonField("newChat")
        NewChat,

        @JsonField("startChat")
        StartChat,
    }
}
