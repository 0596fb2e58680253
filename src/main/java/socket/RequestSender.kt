package socket

import com.google.gson.JsonObject
import protocol.SocketRequest
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Sends the socket's requests over REST ([apiClient], with the session's key); while one is under way its
 * payload's request id is kept, so the socket's ack for it can be told apart.
 */
class RequestSender(private val apiClient: ApiClient, private val ackDispatcher: () -> AckDispatcher) {
    private val pendingIds = CopyOnWriteArraySet<String>()

    fun send(command: SocketRequest, requestIdInPayload: String): JsonObject {
        pendingIds.add(requestIdInPayload)
        try {
            val sessionKey = ackDispatcher().context.sessionToken.takeIf { it.isNotEmpty() }
            return apiClient.send(command, sessionKey)
        } finally {
            pendingIds.remove(requestIdInPayload)
        }
    }

    /** The socket went away: nothing is waited for any more. */
    fun reset() {
        pendingIds.clear()
    }

    fun cancelAll() {
        apiClient.cancelAllRequests()
    }
}
