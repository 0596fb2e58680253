package io.channel.plugin.android.model.entity

import app.form.AppWidgetTextHelper
import io.channel.plugin.android.model.api.NameDesc

/**
 * A name and description with translations by language; name and description pick the user's.
 */
interface NameDescI18nEntity {
    val defaultName: String
    val defaultDescription: String?
    val nameDescI18nMap: Map<String, NameDesc>?

    val name: String
        get() = AppWidgetTextHelper.getLocalizedName(this)

    val description: String?
        get() = AppWidgetTextHelper.getLocalizedDescription(this)
}
