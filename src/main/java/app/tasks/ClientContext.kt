package app.tasks

import app.auth.SessionManager
import connection.ConnectionManager as UserCache
import app.command.LoginCommand
import app.command.ReceiveContextCommand
import app.command.ReceiveSBCommand
import app.command.SendSBCommand
import app.connection.ConnectionConfig
import app.dispatch.EventBroadcaster
import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.session.IdleState
import app.session.SessionBase
import app.transport.DnsState
import app.units.ErrorResponse
import app.units.NamedThreadFactory2
import app.units.Operation
import app.units.TimeoutListener
import logging.LogTag
import push.PushHandler
import logging.Logger2
import sdk.auth.SdkContext
import socket.Cancellable
import ws.WebSocketClient
import ws.WebSocketListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

/** The other name the connection's holder goes by ([ClientContext] with its [ClientContext.stateRef]). */
typealias ConnectionManager = ClientContext

/**
 * One user's chat connection: the state machine ([SessionBase] states, from [IdleState]) over the websocket.
 * Every event (a connect or logout call, a LOGI answer, the socket closing or failing, a timer) runs on
 * [executor] and goes to the current [state]; a state moves on by setting [state], which exits the old
 * state and hands the new one [SessionBase.onConnect]. Callbacks to callers are posted ([postAction]).
 */
class ClientContext(
    val sdk: SdkContext,
    val userId: String,
    val socket: WebSocketClient,
    var config: ConnectionConfig,
    val changelog: ConnectionStats,
    val sessionManager: SessionManager,
    val eventBroadcaster: EventBroadcaster,
    val userCache: UserCache,
) : WebSocketListener {

    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory2("csm-e"))
    private val callbackExecutor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory2("csm-cb"))

    val stateRef = AtomicReference<SessionBase>(IdleState)

    /** How long a login may take before the current state hears [SessionBase.onTimeout], in ms. */
    var connectDelay: Long = 10_000L

    private var connectTimer: Operation? = null

    /** The device's push registration, checked after each login. */
    internal val cache = lazy { PushHandler(sdk.context, sdk) }

    @Volatile
    private var webSocketId: String? = null

    var state: SessionBase
        get() = stateRef.get()
        set(value) {
            val old = stateRef.getAndSet(value)
            if (old == value) return
            Logger2.logFormattedWithTag(LogTag.CONNECTION, "changeState: $old -> $value")
            old.onExit(this)
            value.onConnect(this)
        }

    init {
        socket.addListener(this)
    }

    /** Starts (or joins) a login; [handler] gets the user or the error. */
    fun connect(requestId: String, handler: (Any?, ErrorDetail?) -> Unit) {
        Logger2.logFormatted("[$requestId] connect($userId) in $state")
        executor.execute { state.onEnter(this, CancellationHandler { user, e -> handler(user, e) }) }
    }

    /** Logs out (closing the socket); [callback] runs once the state has moved on. Run on [executor]. */
    fun logout(reason: DisconnectReason, callback: () -> Unit) {
        state.onDisconnect(this, reason, DisconnectHandler { callback() })
    }

    /** An explicit reconnect of a dropped connection. */
    fun reconnect() {
        state.onVisibilityChanged(this, true)
    }

    private var loginWaiter: ((ReceiveSBCommand) -> Unit)? = null

    /** Logs in again with the access token only (a new session key); [callback] gets the LOGI answer. */
    fun relogin(callback: (ReceiveSBCommand) -> Unit) {
        loginWaiter = callback
        closeConnection()
        webSocketId = socket.connect(userId, config, null)
    }

    /** A LOGI answer (success or failure) for this connection. */
    fun handleLogin(command: LoginCommand) {
        cancelConnectTimer()
        loginWaiter?.let {
            loginWaiter = null
            it(command)
        }
        if (command is ReceiveContextCommand) {
            val info = command.commandProcessor
            info.sessionToken?.let { sdk.sessionToken = it }
            socket.startPinger(info.pingInterval, info.pongTimeout)
        }
        state.onEvent(this, command)
    }

    /** Sends [command] over the socket; a failure goes to [cancellable] as an error answer. */
    fun send(lazy: Boolean, command: SendSBCommand, cancellable: Cancellable?) {
        try {
            socket.send(command.commandType.name + command.toJsonString())
        } catch (e: ErrorDetail) {
            Logger2.logFormatted("send failed (lazy: $lazy): $e")
            cancellable?.onResponse(ErrorResponse(e, false))
        }
    }

    /** Opens the websocket for this user, with the session key when there is one. */
    fun connectSocket() {
        webSocketId = socket.connect(userId, config, sessionManager.getSessionKey())
    }

    /** Closes the websocket without reporting it to the state. */
    fun closeConnection() {
        webSocketId = null
        socket.close()
    }

    /**
     * A state that holds no login leaves the socket closed and the timers stopped; in the foreground it
     * is resumed at once (a dropped connection reconnects, a logged-out one becomes idle).
     */
    fun beginLogin() {
        cancelConnectTimer()
        closeConnection()
        if (sdk.isForeground) executor.execute { state.onResume(this) }
    }

    /** The app came to the foreground or went to the background. */
    fun onApplicationStateChanged(foreground: Boolean) {
        executor.execute { if (foreground) state.onResume(this) else state.onMovedToBackground(this) }
    }

    /** The device's network came back or was lost. */
    fun onNetworkChanged(connected: Boolean) {
        executor.execute { if (connected) state.onBackgroundChanged(this, true) else state.onSuspend(this) }
    }

    /** The login attempt is over: its timer is stopped. */
    fun finish() {
        cancelConnectTimer()
    }

    /** After [delayMs] without a LOGI answer, the current state hears [SessionBase.onTimeout]. */
    fun scheduleConnect(delayMs: Long) {
        cancelConnectTimer()
        val timer = Operation("connect", delayMs, delayMs, false, TimeoutListener {
            executor.execute { state.onTimeout(this) }
        }, null)
        connectTimer = timer
        timer.start()
    }

    private fun cancelConnectTimer() {
        connectTimer?.stop(false)
        connectTimer = null
    }

    fun postAction(action: () -> Unit) {
        callbackExecutor.execute(action)
    }

    /**
     * This connection is done with: the work it has under way or queued (a logout's resume) ends first, then
     * its socket is closed and its threads ended, so it does nothing more.
     */
    fun release() {
        executor.submit {}.get()
        socket.removeListener(this)
        cancelConnectTimer()
        closeConnection()
        executor.shutdown()
        callbackExecutor.shutdown()
    }

    override fun onMessage(webSocketId: String, payload: String) {}

    // The socket's reports are checked on the executor, so one about a socket this connection has since
    // closed (a login failure handled first closes it) is dropped.
    override fun onSocketClosed(webSocketId: String, unexpectedDisconnect: Boolean, dnsState: DnsState?, e: ErrorDetail) {
        if (!unexpectedDisconnect) return
        executor.execute {
            if (webSocketId != this.webSocketId) return@execute
            this.webSocketId = null
            state.onClosed(this, e.code)
        }
    }

    override fun onSocketError(webSocketId: String, dnsState: DnsState?) {
        if (dnsState == null) return
        executor.execute { if (webSocketId == this.webSocketId) state.onReceive(this, dnsState) }
    }

    override fun onSocketFailure(webSocketId: String, networkRelated: Boolean, e: ErrorDetail, code: Int) {
        executor.execute {
            if (webSocketId != this.webSocketId) return@execute
            this.webSocketId = null
            state.onFailed(this, socket.dnsState ?: DnsState.NEVER_TRIED, e)
        }
    }

    override fun toString(): String = "ClientContext(userId=$userId, state=$state)"
}
