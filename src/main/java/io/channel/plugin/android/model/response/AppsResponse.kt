/*
 * Plain holder pairing fetched apps with commands; unlike the BaseRepo responses, it updates no
 * store.
 */
package io.channel.plugin.android.model.response

import io.channel.plugin.android.model.api.App
import io.channel.plugin.android.model.api.Command

data class AppsResponse(
    val apps: List<App>,
    val commands: List<Command>,
)
