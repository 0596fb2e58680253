package app.session

import app.command.LoginCommand
import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.tasks.ClientContext
import app.tasks.DisconnectReason
import app.transport.DnsState
import logging.Logger2

/**
 * One state of the chat connection (idle, connecting, connected, reconnecting, disconnected,
 * logged out). The connection hands each event to its current state; a state moves on by setting
 * [ClientContext.state].
 */
interface SessionBase {
    val name: String

    /** A caller asked to connect; [cancellationHandler] gets the outcome. */
    fun onEnter(context: ClientContext, cancellationHandler: CancellationHandler) = log("onEnter")

    fun onError(context: ClientContext, exception: ErrorDetail) = log("onError($exception)")

    /** The socket closed with [code] without being asked to. */
    fun onClosed(context: ClientContext, code: Int) = log("onClosed($code)")

    fun onReceive(context: ClientContext, dnsState: DnsState) = log("onReceive($dnsState)")

    fun onExit(context: ClientContext) = log("onExit")

    fun onBackgroundChanged(context: ClientContext, background: Boolean) = log("onBackgroundChanged($background)")

    fun onVisibilityChanged(context: ClientContext, visible: Boolean) = log("onVisibilityChanged($visible)")

    fun onResume(context: ClientContext) = log("onResume")

    fun onStart(context: ClientContext) = log("onStart")

    fun onMovedToBackground(context: ClientContext) = log("onMovedToBackground")

    /** The state became the current one. */
    fun onConnect(context: ClientContext) = log("onConnect")

    fun onRetry(context: ClientContext) = log("onRetry")

    fun onTimeout(context: ClientContext) = log("onTimeout")

    /** A LOGI frame (success or failure) arrived. */
    fun onEvent(context: ClientContext, command: LoginCommand) = log("onEvent(${command.commandType})")

    fun onFailed(context: ClientContext, dnsState: DnsState, exception: ErrorDetail) = log("onFailed($dnsState, $exception)")

    fun onSuspend(context: ClientContext) = log("onSuspend")

    fun onDisconnect(context: ClientContext, reason: DisconnectReason, handler: DisconnectHandler?)

    /** [onEnter] under the name the connection manager's callers use. */
    fun connect(context: ClientContext, cancellationHandler: CancellationHandler) = onEnter(context, cancellationHandler)

    /** [onFailed] under the name the connection manager's callers use. */
    fun onConnectionError(context: ClientContext, dnsState: DnsState, exception: ErrorDetail) = onFailed(context, dnsState, exception)

    private fun log(event: String) = Logger2.logVerboseFormatted("[$name] $event")
}
