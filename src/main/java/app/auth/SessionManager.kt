package app.auth

import app.command.ExpirationCommand
import app.exception.ErrorDetail
import app.service.ServiceType
import app.session2.SessionRefreshTask
import app.session2.SessionUpdateResult
import app.tasks.DisconnectReason
import app.units.NamedThreadFactory2
import logging.Logger2
import sdk.auth.SdkContext
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong

/** The session a login opened: its key and the services the key is valid for. */
class SessionInfo(val key: String, val services: Collection<ServiceType> = listOf(ServiceType.Chat))

/**
 * Keeps the user's session ([currentSession]; its key is [SdkContext.sessionToken], set by each LOGI answer)
 * and refreshes it when the server says it expired (an EXPR frame, a request or a login failing with
 * 400302/400309): a [SessionRefreshTask] gets a new key by logging in again or over REST, and the
 * [listener] hears how it ended. A revoked session (400300, 400301, 400310) ends instead.
 */
class SessionManager(val context: SdkContext) {

    /** What the session manager tells the connection. */
    interface Listener {
        fun onSessionRefreshed()

        fun onSessionError(error: ErrorDetail)

        /** The session ended for good; [close] closes it. */
        fun onSessionClosed(close: () -> Unit)

        /** Close the connection for [reason]. */
        fun onSessionRevoked(reason: DisconnectReason)
    }

    var listener: Listener? = null

    val sdkContext: SdkContext
        get() = context

    /** The user's access token, to get a new key with (null: a guest). */
    var accessToken: String? = null

    /** When the key was last refreshed (ms). */
    val lastRefreshedAt = AtomicLong(0L)

    /** Who refreshes the session: this manager until the user logs out. */
    var sessionRefresher: SessionManager? = this

    val sessionHolder: SessionManager
        get() = this

    val sessionListener: Listener?
        get() = listener

    var currentSession: SessionInfo? = null
        private set

    private val executor = Executors.newSingleThreadExecutor(NamedThreadFactory2("sm-r"))
    private var pendingRefresh: Future<SessionUpdateResult>? = null

    val sessionInfo: SessionInfo?
        get() = getSessionKey()?.let { key -> currentSession?.takeIf { it.key == key } ?: SessionInfo(key) }

    fun getSessionKey(): String? = context.sessionToken.takeIf { it.isNotEmpty() }

    fun hasSessionKey(): Boolean = getSessionKey() != null

    /** Takes [info] as the session; one valid for no service is refused. */
    fun updateSession(info: SessionInfo): Boolean {
        if (info.services.isEmpty()) return false
        context.sessionToken = info.key
        currentSession = info
        return true
    }

    /**
     * Refreshes the session after a failure with [errorCode]; refreshes asked for while one runs share it.
     */
    @Synchronized
    fun handleSessionRefresh(errorCode: Int): Future<SessionUpdateResult>? {
        pendingRefresh?.takeIf { !it.isDone }?.let { return it }
        val future = executor.submit(SessionRefreshTask(this, errorCode, System.currentTimeMillis()))
        pendingRefresh = future
        return future
    }

    /** The server expired the session (EXPR). */
    fun handleExpiration(command: ExpirationCommand) {
        handleSessionRefresh(command.reason)
    }

    /** A login failed with a session error [code]. */
    fun onSessionError(code: Int) {
        handleSessionRefresh(code)
    }

    /** The session is closed for [reason] (revoked): the connection is closed too. */
    fun onSessionClosed(reason: DisconnectReason) {
        Logger2.logDebugMessage("onSessionClosed($reason)")
        listener?.onSessionRevoked(reason)
    }

    /** Whether a user from an earlier login is at hand to go on with offline. */
    fun setUserInfoFromCache(): Boolean = context.currentUser != null
}
