/*
 * Holds a bot's profile as deserialized by Gson, with the JSON name field mapped to defaultName;
 * the localized name and description are computed from this object on each read.
 */
package io.channel.plugin.android.model.api

import app.form.AppWidgetTextHelper
import com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.NameDescI18nEntity
import io.channel.plugin.android.model.entity.ProfileEntity

data class HandlingBot(
    @SerializedName("name")
    override val defaultName: String,
    override val avatarUrl: String?,
    override val nameDescI18nMap: Map<String, NameDesc>?
) : ProfileEntity, NameDescI18nEntity {
    /**
     * This is never read from JSON and is always null.
     */
    override val defaultDescription: String? = null
    override val description: String
        get() = AppWidgetTextHelper.getLocalizedDescription(this)

    override val name: String
        get() = AppWidgetTextHelper.getLocalizedName(this)
}
