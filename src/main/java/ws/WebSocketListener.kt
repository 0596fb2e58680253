package ws

import app.exception.ErrorDetail
import app.transport.DnsState

/** Told what happens on the chat websocket: each frame received, and how the socket ended. */
interface WebSocketListener {
    fun onMessage(webSocketId: String, payload: String)

    fun onSocketClosed(webSocketId: String, unexpectedDisconnect: Boolean, dnsState: DnsState?, e: ErrorDetail)

    fun onSocketError(webSocketId: String, dnsState: DnsState?)

    fun onSocketFailure(webSocketId: String, networkRelated: Boolean, e: ErrorDetail, code: Int)
}
