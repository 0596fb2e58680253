/*
 * Passes session-manager events on to the chat client's connection: a refresh reconnects only if
 * disconnected, an error is just logged, a close runs the given callback, and a revocation
 * disconnects with its reason.
 */
package app.transport

import app.auth.SessionManager
import app.exception.ErrorDetail
import app.tasks.DisconnectReason
import logging.Logger2

/** What the session manager tells [client]'s connection. */
class SessionListener(val client: ChatClient) : SessionManager.Listener {
    override fun onSessionRefreshed() {
        Logger2.logDebugMessage("session refreshed")
        client.reconnectIfDisconnected2()
    }

    override fun onSessionError(error: ErrorDetail) {
        Logger2.logDebugMessage("session refresh failed: $error")
    }

    override fun onSessionClosed(close: () -> Unit) {
        close()
    }

    override fun onSessionRevoked(reason: DisconnectReason) {
        // The completion callback is empty, so nothing here waits on the disconnect finishing.
        client.disconnect(reason) {}
    }
}
