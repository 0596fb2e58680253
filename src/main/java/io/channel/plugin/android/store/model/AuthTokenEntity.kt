/*
 * Flattens an API AuthToken into a storable entity whose id joins the channel, user and app ids,
 * and reports whether each token has expired against the current timestamp.
 */
package io.channel.plugin.android.store.model

import io.channel.plugin.android.model.api.AuthToken
import io.channel.plugin.android.model.entity.Entity
import io.channel.plugin.android.util.TimeUtils

data class AuthTokenEntity(
    val channelId: String,
    val userId: String,
    val appId: String,
    val accessToken: String,
    val accessTokenExpiresAt: Long,
    val refreshToken: String,
    val refreshTokenExpiresAt: Long,
) : Entity {
    override val id: String
        get() = "$channelId-$userId-$appId"

    /**
     * Only a current time strictly later than the expiry counts as expired; the expiry must use
     * the same unit as TimeUtils.currentTimestamp.
     */
    val isAccessTokenExpired: Boolean
        get() = TimeUtils.currentTimestamp > accessTokenExpiresAt

    val isRefreshTokenExpired: Boolean
        get() = TimeUtils.currentTimestamp > refreshTokenExpiresAt

    companion object {
        /**
         * Returns the second dash-separated piece, e.g. "channel-123" gives "123"; a scope without
         * a dash gives "".
         */
        private fun getMetaInScope(scope: String): String {
            val list = scope.split("-")
            return if (list.lastIndex >= 1) list[1] else ""
        }

        fun of(authToken: AuthToken, appId: String): AuthTokenEntity {
            val scope = authToken.scope
            // Takes the first scope entry with the given prefix; if none matches, the resulting id
            // is empty.
            val channelId = getMetaInScope(scope.firstOrNull { it.startsWith("channel") } ?: "")
            val userId = getMetaInScope(scope.firstOrNull { it.startsWith("user") } ?: "")
            return AuthTokenEntity(
                channelId = channelId,
                userId = userId,
                appId = appId,
                accessToken = authToken.accessToken,
                accessTokenExpiresAt = authToken.expiresAt,
                refreshToken = authToken.refreshToken,
                refreshTokenExpiresAt = authToken.refreshTokenExpiresAt,
            )
        }
    }
}
