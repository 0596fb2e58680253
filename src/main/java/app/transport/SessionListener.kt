package app.transport

import app.auth.SessionManager
import app.exception.ErrorDetail
import app.tasks.DisconnectReason
import app.tasks2.ChannelTasks

/** The session manager's requests, carried out on [client]'s connection. */
class SessionListener(val client: ChatClient) : SessionManager.Listener {
    /** Logs the connection in again with its access token, which brings a new session key. */
    override fun onRefreshNeeded() {
        val connection = client.connection ?: return
        ChannelTasks.execute(connection.executor) {
            connection.closeConnection()
            connection.connectSocket()
            connection.scheduleConnect(connection.connectDelay)
        }
    }

    override fun onSessionRevoked(error: ErrorDetail) {
        client.disconnect(DisconnectReason.SESSION_TOKEN_REVOKED) {}
    }
}
