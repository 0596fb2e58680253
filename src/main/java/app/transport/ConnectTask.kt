/*
 * Runs one connect request for a user on a ChatClient. It first points the transport at the given
 * API host, or at one derived from the app id, and then takes one of three paths. With no
 * connection, it creates a fresh ClientContext, clearing data first if the cache belongs to
 * someone else. For the same user, it reconnects the existing connection with a possibly updated
 * config. For a different user, it logs out the current connection and lets ReconnectAction build
 * the new one. The result reaches callback from the connection's connect.
 */
package app.transport

import app.tasks2.ChannelTasks
import app.connection.ConnectionConfig
import app.tasks.DisconnectReason
import logging.Logger2
import sync.SyncPreferences
import push.UserProfile
import prefs.PreferenceUtils
import java.util.concurrent.Callable

class ConnectTask internal constructor(
    val client: ChatClient,
    val host: String?,
    val connectId: String,
    val userId: String,
    internal val userCache: UserProfile?,
    val handleLogout: () -> Unit,
    val accessToken: String?,
    val domain: String?,
    val callback: (Any?, Any?) -> Unit,
) : Callable<Unit> {

    override fun call() {
        val client = client
        val requestId = connectId
        val userId = userId
        val handleLogout = handleLogout
        val accessToken = accessToken
        val domain = domain
        val callback = callback

        // The stored API host is dropped before the new base URL is set.
        PreferenceUtils.remove(SyncPreferences.store, "KEY_CURRENT_API_HOST")

        val appInfo = client.context
        val connectionState = client.connection

        val apiHost = host ?: run {
            val appId = appInfo.appId
            "https://api-$appId.sendbird.com"
        }
        client.transport.baseUrl = apiHost

        Logger2.logFormatted("[$requestId] SendbirdChatMain connect with $userId")

        if (connectionState == null) {
            Logger2.logFormatted("[$requestId] No connected user")
            val isPreviousCacheExist = appInfo.isReady

            if (isPreviousCacheExist) {
                val cachedUser = userCache
                // This also holds when there is no cached profile: null differs from any user id,
                // so client state and the caller's handleLogout are cleared before the new
                // connection.
                if (cachedUser?.userId != userId) {
                    Logger2.logFormatted("[$requestId] Had different user cache saved. clearing data")
                    client.handleLogout2()
                    handleLogout()
                }
            }

            client.connection = client.createConnection(userId, accessToken, domain)
            client.connection!!.connect(requestId) { user, e -> callback(user, e) }
        } else {
            val currentUserId = connectionState.userId
            if (currentUserId == userId) {
                Logger2.logFormatted("[$requestId] Connect with same user $userId")

                val domain2 = domain ?: "${appInfo.appId}.sendbird.com"
                val newAuthToken = ConnectionConfig(accessToken, domain2)

                // The config is replaced only when token or domain differ by equals; the same
                // token and domain keep the existing object.
                if (connectionState.config != newAuthToken) {
                    connectionState.config = newAuthToken
                }

                connectionState.connect(requestId) { user, e -> callback(user, e) }
            } else {
                Logger2.logFormatted("[$requestId] Connect with different user $currentUserId, $userId")
                val reconnectAction = ReconnectAction(
                    newUserId = userId,
                    connection = connectionState,
                    client = client,
                    accessToken = accessToken,
                    domain = domain,
                    requestId = requestId,
                    callback = callback,
                )
                // The logout runs on the current connection's executor with ReconnectAction as its
                // completion, and this thread waits for it. The new user's connection is created
                // inside that action.
                val disconnectTask = Callable {
                    connectionState.logout(DisconnectReason.NORMAL, reconnectAction)
                }
                val future = ChannelTasks.submit(connectionState.executor, disconnectTask)
                future?.get()
            }
        }

    }

}
