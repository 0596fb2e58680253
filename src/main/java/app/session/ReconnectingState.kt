/*
 * Session state that keeps trying to reconnect a socket, using a java.util.Timer whose delay grows
 * with the number of failed attempts. Connection events reach it through the SessionBase
 * overrides. Transport failures and rejected logins all go through handleConnectionFailed, which
 * counts the attempt against the retry policy and then either schedules another try or switches
 * the client to a logout or disconnected state. A ReceiveContextCommand ends the loop by moving to
 * ConnectionEventHandler and passing the user to the callbacks in pendingCallbacks. Background,
 * visibility and retry events reset the count, so the next try starts with no delay.
 */
package app.session

import app.handler.DisconnectHandler
import app.command.LoginCommand
import app.command.LoginFailureCommand
import app.command.ReceiveContextCommand
import app.exception.ErrorDetail
import app.exception.InvalidArgumentException
import app.listeners.notifyListeners
import app.codes.ErrorCodes
import app.handler.CancellationHandler
import app.tasks.ClientContext
import app.tasks.ContextEvent
import app.tasks.DisconnectReason
import app.transport.DnsState
import app.format.formatDelay
import io.channel.com.bumptech.glide.c_2
import logging.LogTag
import logging.Logger2
import java.util.Timer
import kotlin.math.min

internal class ReconnectingState(
    private val lazyCallNotAllowed: Boolean,
    private val callReconnectionStated: Boolean
) : SessionBase {

    /**
     * Failed attempts since the last reset; the count drives both the backoff delay and the
     * give-up check.
     */
    private var reconnectAttempts = 0
    /**
     * Holds at most one pending reconnect, because each schedule cancels the old timer first.
     */
    private var reconnectTimer: Timer? = null
    /**
     * Callbacks gathered through onConnected; each outcome sends its user or error to this list
     * through notifyListeners.
     */
    private val pendingCallbacks = ArrayList<CancellationHandler>()

    override val name: String
        get() = ReconnectingState::class.java.simpleName

    override fun onEnter(
        clientContext: ClientContext,
        cancellationHandler: CancellationHandler
    ) {
        super.onEnter(clientContext, cancellationHandler)
        // The caller's handler is kept until an outcome is reported, and the count is reset so the
        // first try has no delay.
        pendingCallbacks.add(cancellationHandler)
        reconnectAttempts = 0
        scheduleReconnect(clientContext)
    }

    override fun onDisconnect(clientContext: ClientContext, reason: DisconnectReason, callback: DisconnectHandler?) {
        Logger2.logDebugMessage("[" + ReconnectingState::class.java.simpleName + "] disconnect(reason: $reason, handler: $callback)")
        clientContext.closeConnection()
        clientContext.socket.cancelTimers()
        // The connection and socket timers are stopped before either branch changes state.
        when (reason) {
            DisconnectReason.SESSION_TOKEN_REVOKED -> {
                val cancel = InvalidArgumentException(
                    "Session had been revoked. ${"Revoked when trying to reconnect."}",
                    400310
                )
                // The ReasonHolder makes handleConnectionFailed give up at once and move to a
                // LogoutState with this reason. Handlers then receive null, because the
                // token-revoked flag is passed on to notifyFailure.
                handleConnectionFailed(clientContext, cancel, ReasonHolder(reason))
            }
            else -> {
                clientContext.state = LogoutState(reason)
                pendingCallbacks.notifyListeners(clientContext, null,
                    InvalidArgumentException("disconnect() called when in ReconnectingState.", 1))
            }
        }
        // Posted only after either branch has already set the new state.
        clientContext.postAction { callback?.onDisconnected() }
    }

    override fun onError(
        clientContext: ClientContext,
        throwable: ErrorDetail
    ) {
        super.onError(clientContext, throwable)
        // ConnectFailedStop is a non-null stop value, so an error ends retrying on its first
        // occurrence instead of counting toward the limit.
        handleConnectionFailed(clientContext, throwable, ConnectFailedStop)
    }

    override fun onClosed(
        clientContext: ClientContext,
        code: Int
    ) {
        super.onClosed(clientContext, code)
        // A null stop value makes an unexpected close count as one attempt, retried until the
        // policy limit is reached.
        handleConnectionFailed(
            clientContext,
            InvalidArgumentException("onWebSocketClosedUnexpectedly() called when in ReconnectingState.", 3),
            null
        )
    }

    override fun onReceive(clientContext: ClientContext, ex: DnsState) {
        super.onReceive(clientContext, ex)
        clientContext.eventBroadcaster.broadcastMessageError(ex)
    }

    override fun onExit(clientContext: ClientContext) {
        super.onExit(clientContext)
    }

    override fun onBackgroundChanged(
        clientContext: ClientContext,
        z: Boolean
    ) {
        super.onBackgroundChanged(clientContext, z)
        reconnectAttempts = 0
        scheduleReconnect(clientContext)
    }

    override fun onVisibilityChanged(
        clientContext: ClientContext,
        z: Boolean
    ) {
        super.onVisibilityChanged(clientContext, z)
        reconnectAttempts = 0
        scheduleReconnect(clientContext)
    }

    override fun onResume(clientContext: ClientContext) {
        super.onResume(clientContext)
    }

    override fun onStart(clientContext: ClientContext) {
        super.onStart(clientContext)
        // Cancelling the timer here drops any pending reconnect try.
        reconnectTimer?.cancel()
        clientContext.socket.cancelTimers()
    }

    override fun onMovedToBackground(clientContext: ClientContext) {
        super.onMovedToBackground(clientContext)
        clientContext.eventBroadcaster.broadcastBackground()
        // Handlers receive an error with code 1 and no user.
        clientContext.state = InternalDisconnectedState()
        pendingCallbacks.notifyListeners(clientContext, null,
            InvalidArgumentException("Moved to background when in ReconnectingState.", 1))
    }

    override fun onConnect(clientContext: ClientContext) {
        super.onConnect(clientContext)
        // The start event is published only when the constructor flag asks for it.
        if (callReconnectionStated) {
            clientContext.sdk.cachePolicy.submit(ContextEvent.RECONNECT_STARTED)
        }
        scheduleReconnect(clientContext)
        Logger2.logFormattedWithTag(LogTag.CONNECTION, "reconnect timer start(delay: ${formatDelay(clientContext.connectDelay)})")
        // Besides the backoff timer, a connect is also scheduled after the context's connectDelay.
        clientContext.scheduleConnect(clientContext.connectDelay)
    }

    override fun onRetry(clientContext: ClientContext) {
        super.onRetry(clientContext)
        clientContext.eventBroadcaster.broadcastResumed()
        // Resetting to zero makes scheduleReconnect use a zero delay.
        reconnectAttempts = 0
        scheduleReconnect(clientContext)
    }

    override fun onTimeout(clientContext: ClientContext) {
        super.onTimeout(clientContext)
        handleConnectionFailed(
            clientContext,
            ErrorDetail("WebSocket Connection failure [TIMEOUT]", 800190),
            null
        )
    }

    override fun onEvent(clientContext: ClientContext, errorCommand: LoginCommand) {
        super.onEvent(clientContext, errorCommand)
        // Every command is broadcast before it is examined; commands other than the two handled
        // below have no further effect here.
        clientContext.eventBroadcaster.broadcastCommand(errorCommand)
        when (errorCommand) {
            is ReceiveContextCommand -> {
                clientContext.state = ConnectionEventHandler(errorCommand)
                clientContext.sdk.cachePolicy.submit(ContextEvent.RECONNECT_SUCCEEDED)
                pendingCallbacks.notifyListeners(clientContext, errorCommand.commandProcessor.user, null)
            }
            is LoginFailureCommand -> {
                val errorDetail = errorCommand.error
                when {
                    // token errors and retryable codes are handed to the session manager instead of failing
                    errorDetail.code == 400302 ||
                        errorDetail.code == 400309 ||
                        ErrorCodes.isSessionErrorCode(errorDetail.code) -> {
                        // This path neither counts an attempt nor notifies pendingCallbacks; the
                        // session manager decides what follows from the code.
                        clientContext.closeConnection()
                        clientContext.socket.cancelTimers()
                        clientContext.sessionManager.onSessionError(errorDetail.code)
                    }
                    else -> {
                        handleConnectionFailed(clientContext, errorDetail, null)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onFailed(
        clientContext: ClientContext,
        state: DnsState,
        detail: ErrorDetail
    ) {
        super.onFailed(clientContext, state, detail)
        // Code 2 marks a failure after the fallback DNS and code 3 any other socket failure; both
        // count as ordinary retryable attempts.
        handleConnectionFailed(
            clientContext,
            if (state == DnsState.FAILED_AFTER_FALLBACK_DNS) {
                InvalidArgumentException("onWebSocketFailedUnexpectedly() called when in ReconnectingState.", 2)
            } else {
                InvalidArgumentException("onWebSocketFailedUnexpectedly() called when in ReconnectingState.", 3)
            },
            null
        )
    }

    override fun onSuspend(clientContext: ClientContext) {
        super.onSuspend(clientContext)
    }

    /**
     * Handlers get sdk.osVersion instead of null only when the local cache is in use, the
     * code is neither retryable nor 400302, and the caller did not flag it.
     */
    private fun notifyFailure(clientContext: ClientContext, errorDetail: ErrorDetail, isNotNeeded: Boolean) {
        val context = clientContext.sdk
        if (context.useLocalCache && !ErrorCodes.isSessionErrorCode(errorDetail.code) && errorDetail.code != 400302 && !isNotNeeded) {
            pendingCallbacks.notifyListeners(clientContext, context.osVersion, errorDetail)
        } else {
            pendingCallbacks.notifyListeners(clientContext, null, errorDetail)
        }
    }

    /**
     * With maxAttempts 3 and no stop value, the first and second failures reschedule and the third
     * gives up, and -1 means no limit. A non-null stopRetry skips retrying whatever the count.
     */
    private fun handleConnectionFailed(clientContext: ClientContext, throwable: ErrorDetail, stopRetry: c_2?) {
        Logger2.logDev("onConnectionFailed(stopRetry: $stopRetry")
        clientContext.eventBroadcaster.broadcastConnectionFailed(throwable)
        clientContext.closeConnection()
        clientContext.socket.cancelTimers()
        val context = clientContext.sdk
        var maxAttempts = context.retryPolicy.maxAttempts
        if (maxAttempts == -1) {
            maxAttempts = Integer.MAX_VALUE
        }
        // Incremented before the comparison, so the count already includes this failure.
        reconnectAttempts += 1
        if (reconnectAttempts < maxAttempts && stopRetry == null) {
            notifyFailure(clientContext, throwable, false)
            scheduleReconnect(clientContext)
        } else {
            val isTokenRevoked = stopRetry is ReasonHolder
            val state = if (isTokenRevoked) {
                LogoutState((stopRetry as ReasonHolder).reason)
            } else {
                InternalDisconnectedState(cause = throwable)
            }
            clientContext.state = state
            // RECONNECT_FAILED is submitted only on the give-up path.
            context.cachePolicy.submit(ContextEvent.RECONNECT_FAILED)
            notifyFailure(clientContext, throwable, isTokenRevoked)
        }
    }

    override fun toString(): String {
        return "${ReconnectingState::class.java.simpleName}" +
            "(lazyCallNotAllowed=$lazyCallNotAllowed,callReconnectionStated=$callReconnectionStated)"
    }

    /**
     * The delay in ms is min(cap, baseDelay + attempts × increment) × 1000, where the cap is
     * maxDelay, except on the first try, where it is 0. For example, with baseDelay 1, increment 2
     * and maxDelay 10, attempt 0 gives 0, attempt 3 gives min(10, 7) × 1000 = 7000, and attempt 6
     * gives min(10, 13) × 1000 = 10000.
     */
    private fun scheduleReconnect(clientContext: ClientContext) {
        val retryPolicy = clientContext.sdk.retryPolicy

        // calculate delay in next retry
        val next = min(
            if (reconnectAttempts == 0) 0.0f else retryPolicy.maxDelay,
            retryPolicy.baseDelay + reconnectAttempts * retryPolicy.increment
        ) * 1000
        Logger2.logVerboseFormatted("tryReconnect delay: $next")
        reconnectTimer?.cancel()
        // A cancelled java.util.Timer cannot schedule again, so a new one is created each time.
        reconnectTimer = Timer()
        reconnectTimer!!.schedule(ReconnectTask(next, clientContext, this), next.toLong())
    }

}
