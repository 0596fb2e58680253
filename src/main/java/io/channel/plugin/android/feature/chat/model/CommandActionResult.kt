/*
 * Wraps either a Wam or a Web action, so callers can branch on the action kind through one sealed
 * type.
 */
package io.channel.plugin.android.feature.chat.model

import io.channel.plugin.android.model.api.Action

sealed interface CommandActionResult {
    data class Wam(val wamAction: Action.Wam) : CommandActionResult
    data class Web(val webAction: Action.Web) : CommandActionResult
}
