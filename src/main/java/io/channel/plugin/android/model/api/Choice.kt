/*
 * Represents a named selectable option with localized name and description.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName

import io.channel.plugin.android.model.entity.NameDescI18nEntity

data class Choice(
    @SerializedName("name")
    override val defaultName: String,
    private val value: Any,
    override val nameDescI18nMap: Map<String, NameDesc>?
) : NameDescI18nEntity {

    /**
     * Stays null unless set inside this class, because its setter is private.
     */
    override var defaultDescription: String? = null
        private set

    /**
     * Uses toString() on the untyped value.
     */
    val valueAsString: String
        get() = value.toString()
}
