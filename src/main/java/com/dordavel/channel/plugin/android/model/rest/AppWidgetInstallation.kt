/*
 * Holds one app widget installation parsed by Gson, where the JSON keys name and description fill
 * the default fields. The exposed name and description are not stored but resolved through
 * AppWidgetTextHelper from this object.
 */
package com.dordavel.channel.plugin.android.model.rest

import app.form.AppWidgetTextHelper

import com.google.gson.annotations.SerializedName

import io.channel.plugin.android.model.api.NameDesc
import io.channel.plugin.android.model.entity.NameDescI18nEntity

data class AppWidgetInstallation(
    val id: String,
    val icon: String,
    val colorVariant: String?,
    val channelId: String,
    val appWidgetId: String,
    @field:SerializedName("name") override val defaultName: String,
    @field:SerializedName("description") override val defaultDescription: String?,
    override val nameDescI18nMap: Map<String, NameDesc>? = null
): NameDescI18nEntity {

    /**
     * Computed on every read rather than cached, so each access calls the helper again.
     */
    override val name: String
        get() = AppWidgetTextHelper.getLocalizedName(this)

    override val description: String
        get() = AppWidgetTextHelper.getLocalizedDescription(this)

    val iconUrl: String
        get() = "https://cdn.example/icons/${icon}.svg"

}
