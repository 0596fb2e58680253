package io.channel.plugin.android.model.web_view

import io.channel.plugin.android.model.api.AuthToken

/**
 * What a mini-app (wam) page posts to the app through its JavaScript bridge, by its "type".
 */
sealed class WamEvent {
    /** Calls one of the app's commands with its parameters. */
    data class Command(val name: String, val params: Map<String, Any?>? = null) : WamEvent()

    /** Closes the mini-app. */
    object Close : WamEvent()

    /** The page got a new token for its app. */
    data class AuthTokenUpdated(val authToken: AuthToken) : WamEvent()
}
