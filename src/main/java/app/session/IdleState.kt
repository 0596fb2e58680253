/*
 * Handles a session with no login running: entering starts a new ConnectingState with reconnects
 * allowed, a connect call begins login on the context, and becoming visible starts a
 * ReconnectingState. A disconnect moves to LogoutState with the given reason and then notifies the
 * caller's handler. The other events only call the SessionBase implementation.
 */
package app.session

import app.command.LoginCommand
import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.tasks.ClientContext
import app.tasks.DisconnectReason
import app.transport.DnsState
import logging.Logger2

internal object IdleState : SessionBase {
    override val name: String
        get() = IdleState::class.java.simpleName

    override fun onEnter(
        context: ClientContext,
        cancellationHandler: CancellationHandler,
    ): Unit = super.onEnter(context, cancellationHandler).also {
        // The cancellation handler passed in becomes the first waiter of the new ConnectingState.
        context.state = ConnectingState(cancellationHandler, allowReconnecting = true)
    }

    override fun onError(
        context: ClientContext,
        exception: ErrorDetail,
    ) = super.onError(context, exception).also {
        // No Op
    }

    override fun onClosed(
        context: ClientContext,
        code: Int,
    ) = super.onClosed(context, code).also {
        // No Op
    }

    override fun onReceive(
        context: ClientContext,
        dnsState: DnsState,
    ) = super.onReceive(context, dnsState).also {
        // No Op
    }

    override fun onExit(context: ClientContext) = super.onExit(context)

    override fun onBackgroundChanged(
        context: ClientContext,
        background: Boolean,
    ): Unit = super.onBackgroundChanged(context, background)

    override fun onVisibilityChanged(
        context: ClientContext,
        visible: Boolean,
    ): Unit = super.onVisibilityChanged(context, visible).also {
        // Only becoming visible triggers a reconnect, with arguments (false, true); hiding leaves
        // the state unchanged.
        if (visible) {
            context.state = ReconnectingState(false, true)
        }
    }

    override fun onResume(context: ClientContext) = super.onResume(context)

    override fun onStart(context: ClientContext) = super.onStart(context)

    override fun onMovedToBackground(context: ClientContext) = super.onMovedToBackground(context)

    override fun onConnect(context: ClientContext) = super.onConnect(context).also {
        // Unlike onEnter, no state is set here; login is started on the context directly.
        context.beginLogin()
    }

    override fun onRetry(context: ClientContext) = super.onRetry(context)

    override fun onTimeout(context: ClientContext) = super.onTimeout(context)

    override fun onEvent(
        context: ClientContext,
        command: LoginCommand,
    ) = super.onEvent(context, command)

    override fun onFailed(
        context: ClientContext,
        dnsState: DnsState,
        exception: ErrorDetail,
    ) = super.onFailed(context, dnsState, exception)

    override fun onSuspend(context: ClientContext) = super.onSuspend(context)

    override fun onDisconnect(
        context: ClientContext,
        reason: DisconnectReason,
        handler: DisconnectHandler?,
    ) {
        Logger2.logVerboseFormatted("[$name] disconnect(reason: $reason, handler: $handler)")

        // Unlike ConnectingState, this keeps the caller's reason in the LogoutState.
        context.state = LogoutState(reason)

        // The handler runs through postAction once the state is set, and is skipped when null.
        context.postAction { handler?.onDisconnected() }
    }
}
