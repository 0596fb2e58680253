package com.dordavel.channel.plugin.android.model.rest

import Sc.AppWidgetTextHelper

import Zb.JsonName

import io.channel.plugin.android.model.api.NameDesc
import io.channel.plugin.android.model.entity.NameDescI18nEntity

internal data class AppWidgetInstallation(
    val id: String,
    val icon: String,
    val colorVariant: String?,
    val channelId: String,
    val appWidgetId: String,
    @field:JsonName("name") override val defaultName: String,
    @field:JsonName("description") override val defaultDescription: String?,
    override val nameDescI18nMap: Map<String, NameDesc>? = null
): NameDescI18nEntity {

    override val name: String
        get() = AppWidgetTextHelper.name(this)

    override val description: String
        get() = AppWidgetTextHelper.description(this)

    /**
     * Built from the icon key, for example icon "chat" gives the path ending "/icons/chat.svg".
     */
    val iconUrl: String
        get() = "https://cdn.example/icons/${icon}.svg"

}
