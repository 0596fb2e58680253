package app.session

import app.command.LoginCommand
import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.tasks.ConnectionContext
import app.tasks.ContextAction
import app.tasks.DisconnectReason
import app.transport.DnsState
import logging.Logger2

/**
 * Final state after logout. As a data class, two instances with the same reason compare equal.
 */
internal data class LogoutState(
    private val reason: DisconnectReason,
) : SessionBase {
    override val name: String
        get() = LogoutState::class.java.simpleName

    override fun onEnter(
        context: ConnectionContext,
        cancellationHandler: CancellationHandler,
    ): Unit = super.onEnter(context, cancellationHandler)

    override fun onError(context: ConnectionContext, exception: ErrorDetail) = super.onError(context, exception)

    override fun onClosed(context: ConnectionContext, code: Int) = super.onClosed(context, code)

    override fun onReceive(context: ConnectionContext, dnsState: DnsState) = super.onReceive(context, dnsState)

    override fun onExit(context: ConnectionContext) = super.onExit(context)

    override fun onBackgroundChanged(
        context: ConnectionContext,
        background: Boolean,
    ): Unit = super.onBackgroundChanged(context, background)

    override fun onVisibilityChanged(
        context: ConnectionContext,
        visible: Boolean,
    ): Unit = super.onVisibilityChanged(context, visible)

    override fun onResume(context: ConnectionContext) = super.onResume(context).also {
        // The context is removed from the cache policy before the state moves to NoMessages. This
        // undoes the AddContext submitted on login or cache fallback.
        context.sdk.cachePolicy.submit(ContextAction.RemoveContext(context))

        context.state = NoMessages
    }

    override fun onStart(context: ConnectionContext) = super.onStart(context)

    override fun onMovedToBackground(context: ConnectionContext) = super.onMovedToBackground(context)

    /**
     * A logged-out session can still begin a new login on connect.
     */
    override fun onConnect(context: ConnectionContext) = super.onConnect(context).also {
        context.beginLogin()
    }

    override fun onRetry(context: ConnectionContext) = super.onRetry(context)

    override fun onTimeout(context: ConnectionContext) = super.onTimeout(context)

    override fun onEvent(context: ConnectionContext, command: LoginCommand) = super.onEvent(context, command)

    override fun onFailed(context: ConnectionContext, dnsState: DnsState, exception: ErrorDetail) = super.onFailed(context, dnsState, exception)

    override fun onSuspend(context: ConnectionContext) = super.onSuspend(context)

    override fun onDisconnect(
        context: ConnectionContext,
        reason: DisconnectReason,
        handler: DisconnectHandler?,
    ) {
        // No state change is made here, because the session is already logged out.
        Logger2.verbose("[$name] disconnect(reason: $reason, handler: $handler)")

        // As we are not connected, we can just notify client
        context.postAction { handler?.onDisconnected() }
    }
}
