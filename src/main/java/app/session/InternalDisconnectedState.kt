/*
 * Handles a session that lost its connection but is not logged out, and decides how it leaves that
 * state. Entering starts a new ConnectingState. A visibility change or a suspend starts
 * ReconnectingState(false, true), and a move to the background does so with (true, true) when the
 * sdk is enabled. A resume reconnects only if reconnect options were given at construction, and a
 * disconnect moves to LogoutState with the given reason.
 */
package app.session

import app.command.LoginCommand
import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.reconnect.ReconnectOptions
import app.tasks.ClientContext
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
        context: ClientContext,
        cancellationHandler: CancellationHandler,
    ): Unit = super.onEnter(context, cancellationHandler).also {
        context.state = ConnectingState(cancellationHandler, allowReconnecting = true)
    }

    override fun onError(context: ClientContext, exception: ErrorDetail) = super.onError(context, exception).also {
        // No Op
    }

    override fun onClosed(context: ClientContext, code: Int) = super.onClosed(context, code).also {
        // No Op
    }

    override fun onReceive(context: ClientContext, dnsState: DnsState) = super.onReceive(context, dnsState).also {
        // No Op
    }

    override fun onExit(context: ClientContext) = super.onExit(context)

    override fun onBackgroundChanged(
        context: ClientContext,
        background: Boolean,
    ): Unit = super.onBackgroundChanged(context, background).also {
        // Only a move to the background with the sdk enabled reconnects, as a suspended reconnect.
        // Returning to the foreground, or a disabled sdk, keeps this state.
        when {
            // Reconnect if the sdk is enabled
            background && context.sdk.enabled -> context.state = ReconnectingState(true, true)

            // Otherwise retain current state
        }
    }

    override fun onVisibilityChanged(
        context: ClientContext,
        visible: Boolean,
    ): Unit = super.onVisibilityChanged(context, visible).also {
        // Any visibility change reconnects, whether visible is true or false, unlike IdleState,
        // which reacts only to becoming visible.
        context.state = ReconnectingState(false, true)
    }

    override fun onResume(context: ClientContext) = super.onResume(context).also {
        // A null reconnectBypass, which ConnectingState passes when stayDisconnected was set or no
        // reconnect was pending, leaves the session disconnected on resume. Otherwise its
        // suspended and forceReconnect flags go to ReconnectingState.
        when (reconnectBypass) {
            null -> Unit

            // Reconnect with the stored options
            else -> context.state = ReconnectingState(reconnectBypass.suspended, reconnectBypass.forceReconnect)
        }
    }

    override fun onStart(context: ClientContext) = super.onStart(context)

    override fun onMovedToBackground(context: ClientContext) = super.onMovedToBackground(context)

    override fun onConnect(context: ClientContext) = super.onConnect(context).also {
        context.beginLogin()
    }

    /**
     * A retry only resets the socket session and leaves the state unchanged.
     */
    override fun onRetry(context: ClientContext) = super.onRetry(context).also {
        // Reset socket session
        context.socket.resetSession()
    }

    override fun onTimeout(context: ClientContext) = super.onTimeout(context)

    override fun onEvent(context: ClientContext, command: LoginCommand) = super.onEvent(context, command)

    override fun onFailed(context: ClientContext, dnsState: DnsState, exception: ErrorDetail) =
        super.onFailed(context, dnsState, exception)

    /**
     * A suspend reconnects right away with (false, true), with no sdk check, unlike
     * onBackgroundChanged.
     */
    override fun onSuspend(context: ClientContext) = super.onSuspend(context).also {
        context.state = ReconnectingState(false, true)
    }

    override fun onDisconnect(
        context: ClientContext,
        reason: DisconnectReason,
        handler: DisconnectHandler?,
    ) {
        Logger2.logVerboseFormatted("[$name] disconnect(reason: $reason, handler: $handler)")

        // The caller's reason is kept, and the handler runs through postAction after the state
        // change.
        context.state = LogoutState(reason)

        context.postAction { handler?.onDisconnected() }
    }

    override fun toString(): String {
        return "InternalDisconnectedState(reconnectBypass=$reconnectBypass, cause=$cause)"
    }
}
