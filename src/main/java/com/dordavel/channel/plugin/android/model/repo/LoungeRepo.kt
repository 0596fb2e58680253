/*
 * Lounge response of media types and app widget installations; reading it stores nothing.
 */
package com.dordavel.channel.plugin.android.model.repo

import com.dordavel.channel.plugin.android.model.rest.AppWidgetInstallation

data class LoungeRepo(
    val loungeMediaTypes: List<String> = emptyList(),
    val appWidgetInstallations: List<AppWidgetInstallation> = emptyList(),
) : BaseRepo()
