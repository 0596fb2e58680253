/*
 * Drives a login attempt: it opens the socket, arms a connect timer, and then waits for a login
 * command, a timeout, a socket failure or a lifecycle change. Every failure path goes through
 * logoutOrGetUserFromCache. That method either restores the user from the local cache or picks the
 * next state from the error code, the session key and reconnectPending. The handlers list gathers
 * cancellation handlers so that all of them hear the outcome once, with a user or an error.
 * Background, visibility and suspend events set reconnectPending, which later decides whether
 * RECONNECTED or SUSPEND is submitted and whether a disconnected state keeps reconnect options.
 */
package app.session

import app.command.LoginCommand
import app.command.LoginFailureCommand
import app.command.ReceiveContextCommand
import app.errorcode.isSpecial
import app.exception.ErrorDetail
import app.exception.InvalidLoginStateException
import app.format.formatDelay
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.listeners.notifyListeners
import app.reconnect.ReconnectOptions
import app.tasks.ClientContext
import app.tasks.ContextAction
import app.tasks.ContextEvent
import app.tasks.DisconnectReason
import app.transport.DnsState
import logging.LogTag
import logging.Logger2

internal class ConnectingState(
    handler: CancellationHandler,
    private val allowReconnecting: Boolean,
) : SessionBase {
    override val name: String
        get() = ConnectingState::class.java.simpleName

    /**
     * Starts with the constructor's handler, and this class's onEnter appends each later one, so a
     * second onEnter adds another waiter to the same attempt; duplicates are not filtered.
     */
    private val handlers = arrayListOf(handler)

    /**
     * Set only when allowReconnecting is true and a background, visibility or suspend event
     * arrives, and never cleared in this class. When true, a successful login also submits
     * RECONNECTED, a disconnect submits SUSPEND, and a session-key fallback keeps reconnect
     * options.
     */
    private var reconnectPending: Boolean = false

    override fun onEnter(
        context: ClientContext,
        cancellationHandler: CancellationHandler,
    ): Unit = super.onEnter(context, cancellationHandler).also {
        handlers.add(cancellationHandler)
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
        // A socket close before login completes counts as a not-connected failure and carries code
        // 3.
        logoutOrGetUserFromCache(
            context,
            DisconnectReason.WEB_SOCKET_NOT_CONNECTED,
            InvalidLoginStateException("onWebSocketClosedUnexpectedly() called when in ConnectingState.", 3),
        )
    }

    override fun onReceive(
        context: ClientContext,
        dnsState: DnsState,
    ) = super.onReceive(context, dnsState).also {
        // Records the latest DNS state on the shared socket object; no state change happens.
        context.socket.dnsState = dnsState
    }

    override fun onExit(context: ClientContext) = super.onExit(context)

    override fun onBackgroundChanged(
        context: ClientContext,
        background: Boolean,
    ): Unit = super.onBackgroundChanged(context, background).also {
        if (allowReconnecting) {
            reconnectPending = true
        }
    }

    override fun onVisibilityChanged(
        context: ClientContext,
        visible: Boolean,
    ): Unit = super.onVisibilityChanged(context, visible).also {
        // Unlike onBackgroundChanged, a visibility change also asks the cache policy for a forced
        // reconnect right away.
        if (allowReconnecting) {
            reconnectPending = true
            context.sdk.cachePolicy.submit(ContextEvent.FORCE_RECONNECT)
        }
    }

    override fun onResume(context: ClientContext) = super.onResume(context)

    override fun onStart(context: ClientContext) = super.onStart(context).also {
        // A start while still connecting closes the current connection; this override sets no new
        // state.
        context.closeConnection()
    }

    override fun onMovedToBackground(context: ClientContext) = super.onMovedToBackground(context).also {
        // Stop the connecting timers
        context.socket.cancelTimers()
        // stayDisconnected = true makes any fallback to InternalDisconnectedState carry no
        // reconnect options, so a later resume does not reconnect on its own.
        logoutOrGetUserFromCache(
            context,
            DisconnectReason.NORMAL,
            InvalidLoginStateException("Moved to background when in ConnectingState.", 1),
            stayDisconnected = true,
        )
    }

    override fun onConnect(context: ClientContext) = super.onConnect(context).also {
        // If setting up or opening the socket throws an ErrorDetail, the attempt ends through the
        // fallback path and the connect timer is never scheduled.
        try {
            context.socket.userName = context.userId

            context.connectSocket()
        } catch (exception: ErrorDetail) {
            logoutOrGetUserFromCache(context, DisconnectReason.LOGI_EXCEPTION, exception)
            return@also
        }

        Logger2.log(LogTag.CONNECTION, "connect timer start(delay: ${formatDelay(context.connectDelay)})")
        context.scheduleConnect(context.connectDelay)
    }

    override fun onRetry(context: ClientContext) = super.onRetry(context)

    override fun onTimeout(context: ClientContext) = super.onTimeout(context).also {
        // A timeout becomes an ErrorDetail with code 800190. It is stored on the socket here and
        // stored again by logoutOrGetUserFromCache.
        val exception = ErrorDetail("WebSocket Connection failure [TIMEOUT]", 800190)
        context.socket.error = exception
        logoutOrGetUserFromCache(context, DisconnectReason.LOGI_EXCEPTION, exception)
    }

    override fun onEvent(
        context: ClientContext,
        command: LoginCommand,
    ) = super.onEvent(context, command).also {
        // Every command is kept on the socket, including types that neither branch below handles;
        // those are otherwise ignored.
        context.socket.command = command
        if (command is ReceiveContextCommand) {
            // The state switches to ConnectionEventHandler first, then the handlers get the
            // command's user with a null error, and only then is the context added to the cache
            // policy.
            context.state = ConnectionEventHandler(command)
            handlers.notifyListeners(context, command.commandProcessor.user, null)
            context.sdk.apply {
                cachePolicy.submit(ContextAction.AddContext(context))

                // RECONNECTED is sent only when a lifecycle event marked this attempt as a
                // reconnect.
                if (reconnectPending) {
                    cachePolicy.submit(ContextEvent.RECONNECTED)
                }
            }
        } else if (command is LoginFailureCommand) {
            logoutOrGetUserFromCache(context, DisconnectReason.LOGI_EXCEPTION, command.error)
        }
    }

    override fun onFailed(
        context: ClientContext,
        dnsState: DnsState,
        exception: ErrorDetail,
    ) = super.onFailed(context, dnsState, exception).also {
        logoutOrGetUserFromCache(
            context,
            DisconnectReason.WEB_SOCKET_NOT_CONNECTED,
            when (dnsState) {
                // Both branches build the same message. The code is 2 when DNS failed even after
                // the fallback DNS, and 3 for any other DNS state.
                DnsState.FAILED_AFTER_FALLBACK_DNS -> InvalidLoginStateException("onWebSocketFailedUnexpectedly() called when in ConnectingState by '${exception.message}'", 2)
                else -> InvalidLoginStateException("onWebSocketFailedUnexpectedly() called when in ConnectingState by '${exception.message}'", 3)
            },
        )
    }

    override fun onSuspend(context: ClientContext) = super.onSuspend(context).also {
        if (allowReconnecting) {
            reconnectPending = true
        }
    }

    override fun onDisconnect(
        context: ClientContext,
        reason: DisconnectReason,
        handler: DisconnectHandler?,
    ) {
        Logger2.logVerboseFormatted("[$name] disconnect(reason: $reason, handler: $handler)")

        // Always moves to LogoutState with NORMAL; the reason passed in is only logged.
        context.state = LogoutState(reason = DisconnectReason.NORMAL)

        // Fail all listeners
        handlers.notifyListeners(
            context,
            null,
            InvalidLoginStateException("disconnect() called when in ConnectingState.", 1),
        )

        // SUSPEND is sent only if a lifecycle event marked a reconnect while connecting.
        if (reconnectPending) {
            context.sdk.cachePolicy.submit(ContextEvent.SUSPEND)
        }

        // The caller's handler runs through postAction after the state change and the listener
        // notification, and is skipped when null.
        context.postAction { handler?.onDisconnected() }
    }

    /**
     * If we can use cached user, then directly get the user from Cache.
     * Else, logout or retry when login fails.
     */
    fun logoutOrGetUserFromCache(
        context: ClientContext,
        logoutReason: DisconnectReason,
        exception: ErrorDetail,
        stayDisconnected: Boolean = false,
    ) {
        Logger2.logDebugMessage("logoutOrGetUserFromCache. logoutReason: $logoutReason, exception: $exception, stayDisconnected: $stayDisconnected")
        // The error is saved before any branch, so it is recorded whether or not the cache
        // fallback succeeds.
        context.socket.error = exception // save the error

        // setUserInfoFromCache comes last, so it runs only when the cache is on and the code is
        // neither special nor 400302. Example: a non-special error with the cache on and a cached
        // user found takes this branch.
        if (context.sdk.useLocalCache
            && !exception.code.isSpecial
            && exception.code != 400302
            && context.userCache.setUserInfoFromCache()
        ) {
            // Handlers get the cached current user together with the error, whereas the other
            // branch passes no user.
            handlers.notifyListeners(context, context.sdk.currentUser, exception)
            context.sdk.cachePolicy.submit(ContextAction.AddContext(context))
            Logger2.logDebugMessage("logoutOrGetUserFromCache. fetched user from cache")
            // An external disconnect goes to IdleState. Any other reason keeps
            // ReconnectOptions(false, true) unless stayDisconnected, and this branch does not
            // check reconnectPending.
            context.state = when (logoutReason) {
                DisconnectReason.EXTERNAL_DISCONNECT -> IdleState
                else -> InternalDisconnectedState(reconnectBypass = if (stayDisconnected) null else ReconnectOptions(false, true))
            }
        } else {
            Logger2.logDebugMessage("logoutOrGetUserFromCache. errorCode: ${exception.code}, hasSessionKey: ${context.sessionManager.hasSessionKey()}, shouldCallReconnectEvent: $reconnectPending")
            when {
                // Special codes and 400302 log out whether or not a session key exists.
                exception.code.isSpecial || exception.code == 400302 -> {
                    // Logout user as cannot retry when one of these errors occur
                    context.state = LogoutState(logoutReason)
                }
                // Reconnect options are kept only when stayDisconnected is false and
                // reconnectPending is true. Example: a timeout after a visibility change gives
                // ReconnectOptions(false, true), while the same timeout with no lifecycle event
                // gives null.
                context.sessionManager.hasSessionKey() -> {
                    when (logoutReason) {
                        DisconnectReason.EXTERNAL_DISCONNECT -> context.state = IdleState
                        else -> context.state = InternalDisconnectedState(
                            reconnectBypass = when {
                                stayDisconnected || !reconnectPending -> null
                                else -> ReconnectOptions(false, true)
                            },
                        )
                    }
                }
                else -> {
                    // Transition to Logout if no session key exists
                    context.state = LogoutState(logoutReason)
                }
            }
            // Runs after whichever state was chosen, with no user and the original error.
            handlers.notifyListeners(context, null, exception)
        }
    }

    override fun toString(): String {
        return "$name(handlerSize=${handlers.size},allowReconnecting=$allowReconnecting)"
    }
}
