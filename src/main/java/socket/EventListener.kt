package socket

import events.SocketEvent

/** Told of the connection's events (disconnected, failed, closed, logged out, reconnect failed). */
interface EventListener {
    fun handleEvent(event: SocketEvent)
}
