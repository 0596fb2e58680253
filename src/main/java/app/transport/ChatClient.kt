/*
 * Sends REST requests and socket commands for the SDK and owns the current connection. REST calls
 * run on a five-thread pool through sendApiRequest, which checks the session key, sends through
 * the transport and, on session errors, waits for a session refresh and then retries. Socket
 * commands are written in call order on a single-thread executor and are tracked by the ack
 * dispatcher until their answer arrives. sendFallback can read a failed command's answer over REST
 * instead. The connection field is created by createConnection, replaced by connect and reconnect
 * tasks, and cleared by handleLogout2.
 */
package app.transport

import socket.ApiClient
import socket.Cancellable
import socket.PendingRequest
import app.command.ReceiveSBCommand
import app.protocol.CommandType
import com.google.gson.JsonObject
import q7.Response
import q7.ResponseFailure
import q7.ResponseSuccess
import socket.SocketMessageHandler
import app.session2.SessionRefreshError as RefreshError
import app.session2.SessionRevoked as RefreshFailed
import app.session2.SessionRefreshed as SessionKeyChanged
import app.auth.SessionManager
import connection.ConnectionManager as UserCache
import app.session2.SessionUpdateResult as SessionRefreshResult
import app.codes.ErrorCodes
import app.command.SendSBCommand
import app.tasks2.ChannelTasks
import app.tasks.ClientContext
import app.connection.ConnectionConfig
import app.tasks.DisconnectReason
import app.units.ApiResponse
import app.core.CancelableExecutor
import app.units.ErrorResponse
import app.units.NamedThreadFactory2
import app.units.SuccessResponse
import app.dispatch.EventBroadcaster
import app.errors.ClientException
import app.exception.ErrorDetail
import events.LogoutEvent
import app.flags.RequestFlagsHolder
import logging.Logger2
import requests.ApiRequest
import app.service.ServiceType
import sdk.auth.AuthClient
import sdk.auth.AuthLambda
import sdk.auth.SdkContext
import app.session.InternalDisconnectedState
import app.stats.StatsManager
import ws.WebSocketClient
import app.tasks.ConnectionStats
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class ChatClient internal constructor(
    val context: SdkContext,
    val transport: ApiClient,
    val sessionStore: WebSocketClient,
    internal val statCollectorManager: StatsManager,
    val networkMonitor: AuthClient,
    val userCacheDelegate: UserCache,
) {

    val reconnectFlags: RequestFlagsHolder = RequestFlagsHolder(context)
    val requestFlags: RequestFlagsHolder = RequestFlagsHolder(context)

    /**
     * The handler is built on first access and then reused; getApiService and sendCommand both
     * read it through value.
     */
    val apiService: Lazy<SocketMessageHandler> = lazy { AuthLambda(20, this).invoke() as SocketMessageHandler }

    val sessionManager: SessionManager = SessionManager(context)

    /**
     * Up to five REST requests run at once; send2, sendFallback and AesCrypto.sendRequest all
     * submit their work here.
     */
    val apiTaskExecutor: ExecutorService =
        Executors.newFixedThreadPool(5, NamedThreadFactory2(""))
    /**
     * A single thread, so commands are registered and written in the order sendCommand is called.
     */
    val commandExecutor: ExecutorService =
        Executors.newSingleThreadExecutor(NamedThreadFactory2(""))


    /**
     * disconnect cancels everything queued here, so no connect work starts after a logout has
     * begun.
     */
    val connectLock = CancelableExecutor(Executors.newSingleThreadExecutor(NamedThreadFactory2("")))

    var connection: ClientContext? = null

    /**
     * Holds the ids of REST calls still in flight; the set is concurrent because ids are added on
     * the caller's thread and removed on pool threads.
     */
    val pendingRequestIds = CopyOnWriteArraySet<String>()

    var pendingReconnect: Boolean = false

    val eventHandler = EventBroadcaster(this)

    init {
        requestFlags.setEnabled(true)
        // Session manager events are reported to this client through SessionListener.
        sessionManager.listener = SessionListener(this)
    }

    /**
     * Runs on the calling thread and never lets an ErrorDetail escape: each failure becomes an
     * ErrorResponse. When the session key changes, the same request is sent again.
     */
    fun sendApiRequest(
        request: ApiRequest,
    ): ApiResponse {
        val isSessionKeyRequired = request.requiresSession()
        Logger2.logDebugMessage("sendApiRequest. isSessionKeyRequired: " + isSessionKeyRequired + ", hasSessionKey: " + sessionManager.hasSessionKey())
        // A request without a URL fails at once with an error response, and nothing is sent.
        if (request.url == null) {
            val ex = ClientException("Mock internet failure when sending a request. (" + request.url + ")", null)
            Logger2.logErrorMessage(ex.message)
            return ErrorResponse(ex, false)
        }

        // The client is marked active before any session check, even if the request then fails.
        if (request.updatesActivity()) {
            requestFlags.setActive(true)
        }

        // Without a live session key, a session request goes out only if it carries a Session-Key
        // header and the manager still returns a stored key; otherwise it fails with code 4 before
        // reaching the network.
        if (request.requiresSession() && !sessionManager.hasSessionKey()) {
            val hasSessionKeyInHeader = request.customHeaders()["Session-Key"] != null

            if (!hasSessionKeyInHeader || sessionManager.getSessionKey() == null) {
                val ex = ClientException("Can't send a request (" + request.url + ") when the user is logged out.", 4)
                Logger2.logErrorMessage(ex.message)
                return ErrorResponse(ex, false)
            }
        }

        try {
            val response = transport.send(request, sessionManager.getSessionKey())
            return SuccessResponse(response)
        } catch (e: ErrorDetail) {
            Logger2.logFormatted("api exception: $e")

            if (request.canRefreshSession() && request.requiresSession()) {
                val errorCode = e.code
                // Only session related errors trigger a session refresh
                if (errorCode != 400302 && errorCode != 400309 && !ErrorCodes.isSessionErrorCode(errorCode)) {
                    return ErrorResponse(e, false)
                }
                var resetToken: SessionRefreshResult? = null
                try {
                    // Blocks this pool thread until the refresh finishes; a null future or a null
                    // result falls through to the original error.
                    val tmpVal = sessionManager.handleSessionRefresh(errorCode)?.get()
                    resetToken = tmpVal
                } catch (e: Exception) {
                    Logger2.logDebugMessage("handleSessionRefresh().get() error: $e")
                    // An exception from the wait replaces the original error with a refresh error
                    // carrying code 800502.
                    resetToken = RefreshError(ErrorDetail(800502, e))
                }

                Logger2.logErrorMessage("Session key refreshed: $resetToken")
                return when (resetToken) {
                    null -> ErrorResponse(e, false)

                    is SessionKeyChanged -> {
                        Logger2.logDebugMessage("Session key has been changed. Request api again")
                        // Each retry can trigger another refresh, so the loop ends only on a
                        // non-session error, a failed refresh or a success.
                        sendApiRequest(
                            request,
                        )
                    }

                    is RefreshFailed -> ErrorResponse(resetToken.error, false)

                    is RefreshError -> {
                        ErrorResponse(resetToken.error, false)
                    }
                }
            }
            return ErrorResponse(e, false)
        }
    }

    fun reconnectIfDisconnected2() {
        Logger2.logFormatted("++ reconnectIfDisconnected(), isAvailableWebSocket=" + (sessionManager.sessionInfo?.services?.contains(ServiceType.Chat) == true))
        // A reconnect needs all of these: session info listing the Chat service, a session key,
        // the app in the foreground, and a connection in a disconnected state. The reconnect runs
        // on that connection's own executor.
        if (sessionManager.sessionInfo?.services?.contains(ServiceType.Chat) == true) {
            if (sessionManager.hasSessionKey() && context.isForeground) {
                val client = connection
                if (client != null) {
                    Logger2.logFormatted("reconnectIfDisconnected() state: " + client.state)
                    if (client.state is InternalDisconnectedState) {
                        ChannelTasks.execute(client.executor) { client.reconnect() }
                    }
                }
            }
        }
    }

    fun send2(
        request: ApiRequest,
        requestId: String?,
    ): Future<ApiResponse> {
        Logger2.logFormatted("send(request: " + request + "). requestId: " + requestId)

        reconnectIfDisconnected2()

        // The id is registered before queueing, so it counts as pending while the task waits in
        // the pool.
        if (requestId != null) {
            pendingRequestIds.add(requestId)
            Logger2.logFormatted("add requestId: %s", requestId)
        }

        val task = Callable {
            try {
                sendApiRequest(request)
            } finally {
                // Removed in finally, so the id leaves the set whether the request returns or
                // throws.
                if (requestId != null) {
                    pendingRequestIds.remove(requestId)
                }
            }
        }

        return apiTaskExecutor.submit(task)
    }

    /** A REST request sent on the API executor ([send2]). */
    fun send(request: ApiRequest, requestId: String?): Future<ApiResponse> = send2(request, requestId)

    /** A REST request sent on the API executor, its answer handed to [cancellable] ([AesCrypto.sendRequest]). */
    fun send(request: ApiRequest, cancellable: Cancellable) = AesCrypto.sendRequest(this, request, cancellable)

    fun sendCommand(

        lazy: Boolean,
        command: SendSBCommand,
        cancellable: Cancellable?,
    ) {
        Logger2.logFormatted("Send: " + command.commandType + command.toJsonString() + " (lazy: " + lazy + ")")

        commandExecutor.execute {
            // An acked request waits for its ack (or EROR) with the same req_id.
            val acks = getApiService().ackDispatcher()
            // The entry is stored before the command is written, so an ack that arrives quickly
            // finds it. Commands without a cancellable, or whose type needs no ack, are not
            // tracked.
            if (cancellable != null && command.commandType.isAckRequired) {
                acks.pendingRequests[command.requestId] = PendingRequest(acks, command.requestId, cancellable, command.commandType.name, true)
            }
            // The completion callback removes the pending entry before passing the response to the
            // caller.
            connection?.send(lazy, command) { response ->
                acks.pendingRequests.remove(command.requestId)
                cancellable?.onResponse(response)
            }
        }
    }

    fun sendFallback(

        cause: ErrorDetail,
        command: SendSBCommand,
        cancellable: Cancellable?,
    ) {
        Logger2.logFormatted("sendFallback. command: [" + command.commandType + "], fallback: " + command.getRetryInfo() + ", cause: " + cause)
        val fallback = command.getRetryInfo()
        // The REST path runs only when the command has retry info and the cause's code is in
        // ErrorCodes.fallbackErrorCodes; otherwise the cause itself goes to the cancellable.
        if (fallback != null && ErrorCodes.fallbackErrorCodes.contains(cause.code)) {
            // Send the fallback request
            pendingRequestIds.add(command.requestId)
            Logger2.logFormatted("add requestId: %s", command.requestId)

            // The fallback reads the request's answer over REST; it reaches the caller as the socket's would.
            val task = Callable {
                val response = try {
                    SuccessResponse(fallback.parse())
                } catch (e: ErrorDetail) {
                    ErrorResponse(e, true)
                } finally {
                    // finally runs before onResponse, so the id is no longer pending when the
                    // caller is notified.
                    pendingRequestIds.remove(command.requestId)
                }
                cancellable?.onResponse(response)
            }

            ChannelTasks.submit(apiTaskExecutor, task)

        } else {
            cancellable?.onResponse(ErrorResponse(cause, false))
        }
    }

    /**
     * The first call builds the handler; later calls return the same instance.
     */
    fun getApiService(): SocketMessageHandler = apiService.value

    /** A REST request's answer as a [Response]. */
    fun execute(request: ApiRequest): Response<JsonObject> = when (val response = sendApiRequest(request)) {
        is SuccessResponse -> ResponseSuccess(response.value as JsonObject)
        is ErrorResponse -> ResponseFailure(response.exception)
    }

    /**
     * Sends [command] and hands [callback] its answer; a LOGI logs the connection in again (the answer is
     * the new login).
     */
    fun send(lazy: Boolean, command: SendSBCommand, callback: (ReceiveSBCommand) -> Unit) {
        // A LOGI is not written as a plain command. It starts a relogin on the connection's
        // executor, and with no connection the callback is never called.
        if (command.commandType == CommandType.LOGI) {
            val connection = connection ?: return
            ChannelTasks.execute(connection.executor) { connection.relogin(callback) }
            return
        }
        // Only a successful answer holding a ReceiveSBCommand reaches callback; error responses
        // are dropped here.
        sendCommand(lazy, command) { response ->
            ((response as? SuccessResponse)?.value as? ReceiveSBCommand)?.let(callback)
        }
    }

    fun handleLogout2() {
        Logger2.logDebugMessage("handleLogout()")
        val context = context

        // Token, refresher and current user are cleared before the connection is released.
        // handleLogout2 then cancels everything the socket message handler still has pending.
        context.sessionToken = ""
        sessionManager.sessionRefresher = null
        context.currentUser = null

        connection?.let { connection ->
            connection.release()
        }

        connection = null
        val s = getApiService()
        s.cancelAll()
    }

    fun disconnect(
        reason: DisconnectReason,
        onDisconnected: () -> Unit,
    ) {
        // Queued connect work is cancelled before the logout, so a connect cannot start once the
        // logout is under way.
        connectLock.cancelAll(true)
        Logger2.logFormatted("Disconnect - connectionStateManager exists:" + (connection != null))
        val connection = connection
        if (connection != null) {
            val callback = { onDisconnected() }
            val task = Callable { connection.logout(reason, callback) }
            val future = ChannelTasks.submit(connection.executor, task)
            // The caller is blocked until logout has run on the connection's executor.
            future?.get()
        } else {
            val manager = sessionManager
            val warn = manager.hasSessionKey()
            val saved = manager.getSessionKey() != null
            Logger2.logDebugMessage(">> deAuthenticateBlocking(), reason: $reason, hasSessionKey=$warn hasSavedSessionKey=$saved, currentUser=${context.currentUser == null}")
            // Without a connection, a LogoutEvent is broadcast only if some session state remains:
            // a live key, a saved key or a current user. onDisconnected is called in both
            // branches.
            if (warn || saved || context.currentUser != null) {
                val close = LogoutEvent(reason)
                eventHandler.broadcast(close)
            }

            onDisconnected()
        }
    }

    fun createConnection(userId: String, accessToken: String?, domain: String?): ClientContext {
        val appId = context.appId
        // With no domain given, one is built from the app id.
        val domainToUse = domain ?: "$appId.sendbird.com"

        val token = ConnectionConfig(accessToken, domainToUse)
        sessionManager.accessToken = accessToken
        // The session manager becomes its own refresher; handleLogout2 sets this back to null.
        sessionManager.sessionRefresher = sessionManager

        return ClientContext(
            context,
            userId,
            sessionStore,
            token,
            ConnectionStats(statCollectorManager),
            sessionManager,
            eventHandler,
            userCacheDelegate,
        )
    }
}
