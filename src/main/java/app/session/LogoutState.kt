/*
 * Represents a logged-out session that stays put until it is resumed or asked to connect. A resume
 * removes the context from the cache policy and returns to IdleState, and a connect call begins
 * login directly. A disconnect only notifies the caller, since nothing is open. Every other event
 * only calls the SessionBase implementation, and as a data class two instances with the same
 * reason are equal.
 */
package app.session

import app.command.LoginCommand
import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.tasks.ClientContext
import app.tasks.ContextAction
import app.tasks.DisconnectReason
import app.transport.DnsState
import logging.Logger2

internal data class LogoutState(
    private val reason: DisconnectReason,
) : SessionBase {
    override val name: String
        get() = LogoutState::class.java.simpleName

    override fun onEnter(
        context: ClientContext,
        cancellationHandler: CancellationHandler,
    ): Unit = super.onEnter(context, cancellationHandler)

    override fun onError(context: ClientContext, exception: ErrorDetail) = super.onError(context, exception)

    override fun onClosed(context: ClientContext, code: Int) = super.onClosed(context, code)

    override fun onReceive(context: ClientContext, dnsState: DnsState) = super.onReceive(context, dnsState)

    override fun onExit(context: ClientContext) = super.onExit(context)

    override fun onBackgroundChanged(
        context: ClientContext,
        background: Boolean,
    ): Unit = super.onBackgroundChanged(context, background)

    override fun onVisibilityChanged(
        context: ClientContext,
        visible: Boolean,
    ): Unit = super.onVisibilityChanged(context, visible)

    override fun onResume(context: ClientContext) = super.onResume(context).also {
        // The context is removed from the cache policy before the state moves to IdleState. This
        // undoes the AddContext submitted on login or cache fallback.
        context.sdk.cachePolicy.submit(ContextAction.RemoveContext(context))

        // Because the state becomes IdleState, a later onEnter starts a fresh ConnectingState with
        // reconnects allowed.
        context.state = IdleState
    }

    override fun onStart(context: ClientContext) = super.onStart(context)

    override fun onMovedToBackground(context: ClientContext) = super.onMovedToBackground(context)

    override fun onConnect(context: ClientContext) = super.onConnect(context).also {
        // Login starts without first removing the context from the cache policy or passing through
        // IdleState.
        context.beginLogin()
    }

    override fun onRetry(context: ClientContext) = super.onRetry(context)

    override fun onTimeout(context: ClientContext) = super.onTimeout(context)

    override fun onEvent(context: ClientContext, command: LoginCommand) = super.onEvent(context, command)

    override fun onFailed(context: ClientContext, dnsState: DnsState, exception: ErrorDetail) = super.onFailed(context, dnsState, exception)

    override fun onSuspend(context: ClientContext) = super.onSuspend(context)

    override fun onDisconnect(
        context: ClientContext,
        reason: DisconnectReason,
        handler: DisconnectHandler?,
    ) {
        // No state change: the session stays in LogoutState with its original reason.
        Logger2.logVerboseFormatted("[$name] disconnect(reason: $reason, handler: $handler)")

        // As we are not connected, we can just notify client
        context.postAction { handler?.onDisconnected() }
    }
}
