package app.session

import app.command.LoginCommand
import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.reconnect.ReconnectOptions
import app.tasks.ConnectionContext
import app.tasks.DisconnectReason
import app.transport.DnsState
import logging.Logger2

/**
 * Disconnected state that moves on to connecting, reconnecting or logout.
 */
internal class InternalDisconnectedState(
    private val reconnectBypass: ReconnectOptions? = null,
    private val cause: ErrorDetail? = null,
) : SessionBase {
    override val name: String
        get() = InternalDisconnectedState::class.java.simpleName

    override fun onEnter(
        context: ConnectionContext,
        cancellationHandler: CancellationHandler,
    ): Unit = super.onEnter(context, cancellationHandler).also {
        // Enter always starts a fresh connection attempt. Stored reconnect options do not apply
        // here.
        context.state = ConnectingState(cancellationHandler, allowReconnecting = true)
    }

    override fun onError(context: ConnectionContext, exception: ErrorDetail) = super.onError(context, exception).also {
        // No Op
    }

    override fun onClosed(context: ConnectionContext, code: Int) = super.onClosed(context, code).also {
        // No Op
    }

    override fun onReceive(context: ConnectionContext, dnsState: DnsState) = super.onReceive(context, dnsState).also {
        // No Op
    }

    override fun onExit(context: ConnectionContext) = super.onExit(context)

    override fun onBackgroundChanged(
        context: ConnectionContext,
        background: Boolean,
    ): Unit = super.onBackgroundChanged(context, background).also {
        when {
            // Reconnect if the sdk is enabled
            background && context.sdk.enabled -> context.state = MessageRange(true, true)

            // Otherwise retain current state
        }
    }

    override fun onVisibilityChanged(
        context: ConnectionContext,
        visible: Boolean,
    ): Unit = super.onVisibilityChanged(context, visible).also {
        // Any visibility change, whether visible or hidden, moves out of this state.
        context.state = MessageRange(false, true)
    }

    override fun onResume(context: ConnectionContext) = super.onResume(context).also {
        // A null reconnectBypass means the state stays disconnected on resume. ConnectingState
        // sets null when stayDisconnected was requested or no reconnect was pending.
        when (reconnectBypass) {
            null -> Unit

            // Reconnect with the stored options
            else -> context.state = MessageRange(reconnectBypass.suspended, reconnectBypass.forceReconnect)
        }
    }

    override fun onStart(context: ConnectionContext) = super.onStart(context)

    override fun onMovedToBackground(context: ConnectionContext) = super.onMovedToBackground(context)

    override fun onConnect(context: ConnectionContext) = super.onConnect(context).also {
        context.beginLogin()
    }

    override fun onRetry(context: ConnectionContext) = super.onRetry(context).also {
        // Reset socket session
        context.socket.resetSession()
    }

    override fun onTimeout(context: ConnectionContext) = super.onTimeout(context)

    override fun onEvent(context: ConnectionContext, command: LoginCommand) = super.onEvent(context, command)

    override fun onFailed(context: ConnectionContext, dnsState: DnsState, exception: ErrorDetail) =
        super.onFailed(context, dnsState, exception)

    override fun onSuspend(context: ConnectionContext) = super.onSuspend(context).also {
        // Suspend always leaves this state, whatever reconnectBypass holds.
        context.state = MessageRange(false, true)
    }

    override fun onDisconnect(
        context: ConnectionContext,
        reason: DisconnectReason,
        handler: DisconnectHandler?,
    ) {
        Logger2.verbose("[$name] disconnect(reason: $reason, handler: $handler)")

        context.state = LogoutState(reason)

        context.postAction { handler?.onDisconnected() }
    }

    override fun toString(): String {
        return "InternalDisconnectedState(reconnectBypass=$reconnectBypass, cause=$cause)"
    }
}
