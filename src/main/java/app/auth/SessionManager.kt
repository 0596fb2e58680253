package app.auth

import app.codes.ErrorCodes
import app.command.ExpirationCommand
import app.exception.ErrorDetail
import app.service.ServiceType
import app.session2.SessionRefreshError
import app.session2.SessionRefreshed
import app.session2.SessionRevoked
import app.session2.SessionUpdateResult
import app.units.NamedThreadFactory2
import logging.Logger2
import sdk.auth.SdkContext
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The session a LOGI answer opened: its key and the services the key is valid for. */
class SessionInfo(val key: String, val services: Set<ServiceType> = setOf(ServiceType.Chat))

/**
 * Keeps the user's session key ([SdkContext.sessionToken], set by each LOGI answer) and refreshes it when
 * the server says it expired (an EXPR frame, or a request failing with 400302/400309): the [listener] logs
 * in again, and the refresh waits for the new key. A revoked session (400300, 400301, 400310) ends instead.
 */
class SessionManager(val context: SdkContext) {

    /** What the session manager asks of the connection. */
    interface Listener {
        /** Log in again (the answer carries a new session key). */
        fun onRefreshNeeded()

        /** The session ended for good with [error]. */
        fun onSessionRevoked(error: ErrorDetail)
    }

    var listener: Listener? = null

    /** How long a refresh waits for the new key, in ms. */
    var refreshTimeoutMs: Long = 60_000L

    private val executor = Executors.newSingleThreadExecutor(NamedThreadFactory2("sm-r"))
    private var pendingRefresh: Future<SessionUpdateResult>? = null

    val sessionInfo: SessionInfo?
        get() = getSessionKey()?.let { SessionInfo(it) }

    fun getSessionKey(): String? = context.sessionToken.takeIf { it.isNotEmpty() }

    fun hasSessionKey(): Boolean = getSessionKey() != null

    /**
     * Refreshes the session after a failure with [errorCode]: a revoked session gives [SessionRevoked],
     * an expired one a new key ([SessionRefreshed]) or [SessionRefreshError]. Refreshes asked for while one
     * runs share it.
     */
    @Synchronized
    fun handleSessionRefresh(errorCode: Int): Future<SessionUpdateResult>? {
        pendingRefresh?.takeIf { !it.isDone }?.let { return it }
        val expiredKey = getSessionKey()
        val future = executor.submit<SessionUpdateResult> { refresh(errorCode, expiredKey) }
        pendingRefresh = future
        return future
    }

    private fun refresh(errorCode: Int, expiredKey: String?): SessionUpdateResult {
        Logger2.logDebugMessage("refreshSession(errorCode: $errorCode)")
        if (ErrorCodes.isSessionErrorCode(errorCode)) {
            val error = ErrorDetail("Session has been revoked.", errorCode)
            listener?.onSessionRevoked(error)
            return SessionRevoked(error)
        }
        val current = getSessionKey()
        if (current != null && current != expiredKey) return SessionRefreshed(false)
        val listener = listener ?: return SessionRefreshError(ErrorDetail("Session refresher has been destroyed.(user logged out)", 800502))
        context.sessionToken = ""
        listener.onRefreshNeeded()
        val deadline = System.currentTimeMillis() + refreshTimeoutMs
        while (System.currentTimeMillis() < deadline) {
            val key = getSessionKey()
            if (key != null && key != expiredKey) return SessionRefreshed(true)
            try {
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                return SessionRefreshError(ErrorDetail("Interrupted on getting new token.", 800502, e))
            }
        }
        return SessionRefreshError(ErrorDetail("Timeout on getting new token.", 800500))
    }

    /** The server expired the session (EXPR). */
    fun handleExpiration(command: ExpirationCommand) {
        handleSessionRefresh(command.reason)
    }

    /** A login failed with a session error [code]. */
    fun onSessionError(code: Int) {
        handleSessionRefresh(code)
    }

    /** Whether a user from an earlier login is at hand to go on with offline. */
    fun setUserInfoFromCache(): Boolean = context.currentUser != null
}
