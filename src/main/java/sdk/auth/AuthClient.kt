/*
 * Builds and wires the connection layer for one app. The constructor creates an SdkContext from
 * the init params, sets up lazy builders for the API client, websocket client, ChatClient and
 * StatsManager, then subscribes to app lifecycle and network changes. Commands from the
 * ConnectionManager and socket events come back through onCommand and handleEvent. These pass them
 * to the ConnectionManager and StatsManager and record them in the StatsTracker. connect hands a
 * ConnectTask to the ChatClient's connect lock, and the state queries read the ChatClient's
 * current connection.
 */
package sdk.auth

import app.compose.MultiLambda as ClientBuilder
import com.dordavel.channel.plugin.android.global.b_2
import app.protocol.CommandPayload
import command.CommandHandler
import common.Provider
import connection.ConnectionManager
import events.ClosedEvent
import events.ConnectionFailedEvent
import events.DisconnectedEvent
import events.LogoutEvent
import events.ReconnectFailedEvent
import events.SocketEvent
import app.handler.CancellationHandler as AuthHandler
import protocol.ConnectionCommand
import protocol.SessionCommand
import protocol.StatCommand
import app.transport.ConnectTask
import app.transport.ChatClient
import socket.EventListener
import app.session.ConnectingState
import app.session.InternalDisconnectedState
import app.session.IdleState
import app.session.LogoutState
import app.session.ConnectionEventHandler
import app.session.ReconnectingState
import app.session.SessionBase
import app.stats.StatsManager
import app.request.StatRequest
import app.units.ApiResponse
import app.exception.ErrorDetail
import app.stats.LocalCacheStat as StatConfig
import tracking.StatsTracker
import app.tasks2.ChannelTasks as ExecutorUtils

/**
 * The three b_2 providers are only handed on to the lazy builders; this class never reads them
 * itself.
 */
class AuthClient(
    params: SendbirdAuthInitParams,
    val applicationStateHandler: ApplicationStateHandler,
    val networkReceiver: NetworkReceiver,
    requestQueueProvider: b_2,
    apiClientProvider: b_2,
    webSocketClientProvider: b_2,
): CommandHandler, EventListener, ApplicationStateHandler.Listener, NetworkReceiver.Listener {
    /**
     * Receives every command and socket event after it has been routed; commands are always
     * recorded as non-errors.
     */
    val statsTracker = StatsTracker()
    val sdkContext: SdkContext
    val context: SdkContext
        get() = sdkContext
    /** The login's session as the app reads it: its authToken ("" before a login) signs the URLs of files that need auth. */
    val session: AuthSession
        get() = AuthSession(sdkContext.sessionToken)
    @JvmField
    val apiClient: Lazy<Any?>
    /**
     * Starts as a supplier that returns Unit; SendbirdAuth.getOrCreate replaces it with AuthLambda
     * kind 0, which removes this client from the per-app registry.
     */
    var pendingAction: () -> Any?
    @JvmField
    val webSocketClient: Lazy<Any?>
    private val requestQueueLazy: Lazy<Any?>
    val requestQueue: ChatClient
        get() = requestQueueLazy.value as ChatClient
    /**
     * Sends its commands back through a CommandForwarder to onCommand, so connection commands are
     * handled and also tracked here.
     */
    val connectionManager: ConnectionManager
    @JvmField
    val commandQueue: Lazy<Any?>

    init {
        val context = params.context
        val applicationContext = context.applicationContext
        // Without lifecycle monitoring the app is treated as being in the foreground.
        val isForeground = applicationStateHandler.let {
            // For example, with monitoring off a BACKGROUND state still gives true.
            !it.isMonitoring || it.state.get() == ApplicationState.FOREGROUND
        }
        val provider = Provider(0)
        sdkContext = SdkContext(
            applicationContext, params.appId, params.appVersion, params.useLocalCache,
            params.useDnsFallback, networkReceiver, isForeground, params.mainSdkInfo, provider
        )
        apiClient = lazy(ClientBuilder(apiClientProvider, this, params, 13))
        pendingAction = MapSupplier.UNIT_SUPPLIER
        webSocketClient = lazy(ProviderLambda(webSocketClientProvider, this, 1))
        requestQueueLazy = lazy(ProviderLambda(requestQueueProvider, this, 0))
        // Both connectionManager and commandQueue must be set before the request queue is forced
        // below, because building the ChatClient reads them; forcing it earlier would meet unset
        // fields.
        connectionManager = ConnectionManager(context, sdkContext, CommandForwarder(this))
        commandQueue = lazy(AuthLambda(1, this))
        applicationStateHandler.listeners.subscribe(this)
        // Forces the ChatClient, which in turn builds the API and socket clients, before
        // anything can deliver events.
        sdkContext.requestQueue = getRequestQueue()
        // Also forces the StatsManager, so it exists before network listeners start delivering
        // events; its first stat says whether the local cache is used.
        getCommandQueue().appendStat(StatConfig(sdkContext.useLocalCache))
        // Subscribing before register and refresh means this client is already a listener when the
        // receiver starts.
        networkReceiver.listeners.subscribe(this)
        networkReceiver.register(applicationContext)
        networkReceiver.refresh(null)
    }

    /**
     * Synchronized on this client, so concurrent calls build and submit their tasks one at a time;
     * the method itself only builds and submits the task.
     */
    @Synchronized
    fun connect(
        userId: String,
        accessToken: String,
        host: String?,
        domain: String?,
        connectId: String,
        queryParams: () -> Unit,
        authHandler: AuthHandler?
    ) {
        val connection = getRequestQueue().connection
        // A cached session is loaded only when caching is on and no user is known yet; once a
        // login has set currentUser, null is passed instead.
        val session = if (sdkContext.currentUser == null && sdkContext.useLocalCache) {
            connectionManager.loadSession()
        } else {
            null
        }
        val queue = getRequestQueue()
        val callback = queryParams
        // The result reaches authHandler through the last lambda, which casts the error to
        // ErrorDetail; with a null handler the result is dropped.
        ExecutorUtils.submit(
            queue.connectLock,
            ConnectTask(
                queue,
                host,
                connectId,
                userId,
                session,
                callback,
                accessToken,
                domain,
                { user, e -> authHandler?.onResult(user, e as ErrorDetail?) }
            )
        )
    }

    /**
     * Commands of any other type reach no handler but are still tracked.
     */
    override fun onCommand(command: CommandPayload) {
        when (command) {
            is SessionCommand -> connectionManager.handleCommand(command)
            is ConnectionCommand -> connectionManager.handleCommand(command)
            is StatCommand -> getCommandQueue().onCommand(command)
        }
        statsTracker.track(command, false)
    }

    override fun handleEvent(event: SocketEvent) {
        connectionManager.handleEvent(event)
        getCommandQueue().handleEvent(event)
        // Only these five event types count as errors; every other event is tracked with false.
        val isError = event is DisconnectedEvent || event is ConnectionFailedEvent || event is ClosedEvent
                || event is LogoutEvent || event is ReconnectFailedEvent
        statsTracker.track(event, isError)
    }

    fun getConnectionState(): ConnectionState {
        val state = getRequestQueue().connection?.state
        // A missing connection or state counts as CLOSED; a state class outside these lists throws
        // NoWhenBranchMatchedException.
        return when (state) {
            is ConnectionEventHandler -> ConnectionState.OPEN
            is ConnectingState, is ReconnectingState -> ConnectionState.CONNECTING
            is InternalDisconnectedState, is IdleState, is LogoutState, null -> ConnectionState.CLOSED
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /** Uploads the stats the collector gathered, over REST. */
    internal fun sendStat(request: StatRequest): ApiResponse = getRequestQueue().sendApiRequest(request)

    override fun onApplicationStateChanged(state: ApplicationState) {
        val foreground = state == ApplicationState.FOREGROUND
        // The flag is updated even when no connection exists; only the forwarding is skipped then.
        sdkContext.isForeground = foreground
        getRequestQueue().connection?.onApplicationStateChanged(foreground)
    }

    override fun onNetworkChanged(connected: Boolean) {
        // Dropped when there is no connection.
        getRequestQueue().connection?.onNetworkChanged(connected)
    }

    /**
     * The JVM names avoid a clash with the getters Kotlin generates for the connectionManager and
     * requestQueue properties.
     */
    @JvmName("connectionManagerOf")
    fun getConnectionManager(): ConnectionManager = connectionManager

    @JvmName("requestQueueOf")
    fun getRequestQueue(): ChatClient = requestQueue

    /**
     * Forces the lazy StatsManager on the first call; later calls return the same instance.
     */
    internal fun getCommandQueue(): StatsManager = commandQueue.value as StatsManager
}

/** A session as the app sees it: [authToken] is the session key the last login answered with. */
class AuthSession(val authToken: String)
