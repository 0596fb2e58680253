/*
 * Request body asking for an auth token for the given user id.
 */
package io.channel.plugin.android.model.request_body

data class CreateAuthTokenRequestBody(
    val userId: String,
)
