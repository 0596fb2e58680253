/*
 * Gson token payload mapped from snake_case JSON keys, which can also be rebuilt from a stored
 * entity.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName
import io.channel.plugin.android.store.model.AuthTokenEntity

data class AuthToken(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("expires_at")
    val expiresAt: Long,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("refresh_token_expires_at")
    val refreshTokenExpiresAt: Long,

    val scope: List<String>
) {
    companion object {
        /**
         * The entity keeps no scope list, so the scope is rebuilt from its ids: channelId 5 and
         * userId 9 give ["channel-5", "user-9"].
         */
        fun fromEntity(authTokenEntity: AuthTokenEntity) = AuthToken(
            accessToken = authTokenEntity.accessToken,
            expiresAt = authTokenEntity.accessTokenExpiresAt,
            refreshToken = authTokenEntity.refreshToken,
            refreshTokenExpiresAt = authTokenEntity.refreshTokenExpiresAt,
            scope = listOf(
                "channel-${authTokenEntity.channelId}",
                "user-${authTokenEntity.userId}"
            )
        )
    }
}
