package app.dispatch

import app.command.LoginCommand
import app.exception.ErrorDetail
import app.transport.ChatClient
import app.transport.DnsState
import events.ConnectionFailedEvent
import events.DisconnectedEvent
import events.SocketEvent
import logging.LogTag
import logging.Logger2

/**
 * Tells the connection layer's listeners (the auth client, which hands on to the SDK's) what happens to
 * [client]'s connection: a LOGI answer, the socket dropping in the background, a failed attempt, a
 * logout.
 */
class EventBroadcaster(val client: ChatClient) {
    fun broadcast(event: SocketEvent) {
        Logger2.logFormattedWithTag(LogTag.CONNECTION, "broadcast($event)")
        client.networkMonitor.handleEvent(event)
    }

    fun broadcastCommand(command: LoginCommand) {
        client.networkMonitor.onCommand(command)
    }

    /** The socket ended with an error while its host was looked up as [dnsState]. */
    fun broadcastMessageError(dnsState: DnsState) {
        Logger2.logFormattedWithTag(LogTag.CONNECTION, "socket error (dns: $dnsState)")
    }

    /** The app went to the background and the connection was dropped. */
    fun broadcastBackground() {
        broadcast(DisconnectedEvent())
    }

    /** A reconnect was asked for again. */
    fun broadcastResumed() {
        Logger2.logFormattedWithTag(LogTag.CONNECTION, "reconnect resumed")
    }

    fun broadcastConnectionFailed(error: ErrorDetail) {
        Logger2.logFormattedWithTag(LogTag.CONNECTION, "connection failed: $error")
        broadcast(ConnectionFailedEvent())
    }
}
