/*
 * Request body sending the refresh token, serialized by Gson as refresh_token.
 */
package io.channel.plugin.android.model.request_body

data class RefreshAuthTokenRequestBody(
    @com.google.gson.annotations.SerializedName("refresh_token")
    val refreshToken: String,
)
