package ws

import app.command.ActiveCommand
import app.command.LoginCommand
import app.connection.ConnectionConfig
import app.exception.ConnectionException
import app.exception.ErrorDetail
import app.transport.DnsState
import app.transport.FallbackDnsResolver
import app.units.Operation
import common.Provider
import logging.LogTag
import logging.Logger2
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import request.SocketOptions
import sdk.auth.SdkContext
import socket.PingTimeoutTask
import socket.Pinger
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * The chat websocket (OkHttp's WebSocket does the socket work). [connect] opens
 * "<ws host>/?p=Android&user_id=..&access_token=..&key=.."; every text frame ("LOGI{...}", "MESG{...}", ...)
 * goes to the [WebSocketListener]s with the id of the socket it came from, and so does the way the socket
 * ended. While connected, [startPinger] keeps the connection alive with PING frames and reports a missing
 * PONG as a failure.
 */
class WebSocketClient(
    val context: SdkContext,
    val provider: Provider,
    val options: SocketOptions,
) {
    private val listeners = CopyOnWriteArraySet<WebSocketListener>()
    private val resolver = FallbackDnsResolver(options.useDnsFallback)
    private val client by lazy { provider.newClient(resolver) }
    private val ids = AtomicInteger()

    /** How the host of the last connect was looked up. */
    var dnsState: DnsState? = null

    /** The user the socket connects as. */
    var userName: String? = null

    /** The error that ended the last attempt, kept for the state that handles it. */
    var error: ErrorDetail? = null

    /** The last LOGI answer received. */
    var command: LoginCommand? = null

    @Volatile
    private var webSocket: WebSocket? = null

    @Volatile
    var webSocketId: String? = null
        private set

    private var pinger: Pinger? = null

    val isConnected: Boolean
        get() = webSocket != null

    fun addListener(listener: WebSocketListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: WebSocketListener) {
        listeners.remove(listener)
    }

    /**
     * Opens a new socket for [userId] (closing any open one) to [config]'s domain: a "ws://" or "wss://"
     * domain is the host itself, any other domain is reached at "wss://ws-<domain>". Returns the new
     * socket's id.
     */
    @Synchronized
    fun connect(userId: String, config: ConnectionConfig, sessionKey: String?): String {
        close()
        val id = "ws-${ids.incrementAndGet()}"
        val host = config.domain.trimEnd('/').let { if ("://" in it) it else "wss://ws-$it" }
        val url = buildString {
            append(host).append("/?p=Android&pv=").append(context.osVersion)
            append("&sv=").append(context.sdkInfo.main.version.enc())
            append("&ai=").append(context.appId.enc())
            append("&user_id=").append(userId.enc())
            config.accessToken?.let { append("&access_token=").append(it.enc()) }
            if (!sessionKey.isNullOrEmpty()) append("&key=").append(sessionKey.enc())
            append("&active=").append(if (context.isForeground) 1 else 0)
        }
        Logger2.logFormattedWithTag(LogTag.CONNECTION, "connect($id): $host")
        webSocketId = id
        dnsState = null
        val request = try {
            Request.Builder().url(url.replaceFirst("ws://", "http://").replaceFirst("wss://", "https://")).build()
        } catch (e: IllegalArgumentException) {
            throw ErrorDetail("Invalid websocket host: $host", 800110, e)
        }
        webSocket = client.newWebSocket(request, SocketListener(id))
        return id
    }

    /** Sends one frame; an error when no socket is open. */
    fun send(frame: String) {
        val socket = webSocket ?: throw ConnectionException("Websocket not connected.", 800200)
        if (!socket.send(frame)) throw ConnectionException("Websocket not connected.", 800200)
        pinger?.lastActiveAt = System.currentTimeMillis()
    }

    /** Closes the open socket, if any; its listeners hear nothing more from it. */
    @Synchronized
    fun close() {
        cancelTimers()
        val socket = webSocket ?: return
        webSocket = null
        webSocketId = null
        socket.close(1000, null)
    }

    /** Starts the ping timer: a PING frame every [pingIntervalMs], a failure after [pongTimeoutMs] without PONG. */
    @Synchronized
    fun startPinger(pingIntervalMs: Int, pongTimeoutMs: Int) {
        cancelTimers()
        val id = webSocketId ?: return
        val pinger = Pinger(
            context, pingIntervalMs, pongTimeoutMs,
            { ping: ActiveCommand -> send(ping.commandType.name + ping.toJsonString()) },
            { e: ConnectionException -> failed(id, true, e, 0) },
        )
        this.pinger = pinger
        pinger.lastActiveAt = System.currentTimeMillis()
        pinger.pingTimerRunning.set(true)
        val timer = Operation("ping", pingIntervalMs.toLong(), pingIntervalMs.toLong(), true, PingTimeoutTask(pinger, 0), null)
        pinger.pingTimer = timer
        timer.start()
    }

    /** Stops the ping and pong timers. */
    @Synchronized
    fun cancelTimers() {
        val pinger = pinger ?: return
        this.pinger = null
        pinger.pingTimerRunning.set(false)
        pinger.pingTimer?.stop(true)
        pinger.pingTimer = null
        pinger.stopPongTimer()
    }

    /** Forgets what the last attempt left behind (its error and LOGI answer). */
    fun resetSession() {
        error = null
        command = null
    }

    private fun failed(id: String, networkRelated: Boolean, e: ErrorDetail, code: Int) {
        synchronized(this) {
            if (id != webSocketId) return
            cancelTimers()
            webSocket?.cancel()
            webSocket = null
            webSocketId = null
        }
        listeners.forEach { it.onSocketFailure(id, networkRelated, e, code) }
    }

    private inner class SocketListener(val id: String) : okhttp3.WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            dnsState = resolver.state
            Logger2.logFormattedWithTag(LogTag.CONNECTION, "onOpen($id)")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (id != webSocketId) return
            pinger?.let { p ->
                p.lastActiveAt = System.currentTimeMillis()
                if (text.startsWith("PONG")) p.stopPongTimer()
            }
            listeners.forEach { it.onMessage(id, text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            val unexpected = synchronized(this@WebSocketClient) {
                (id == webSocketId).also {
                    if (it) {
                        cancelTimers()
                        this@WebSocketClient.webSocket = null
                        webSocketId = null
                    }
                }
            }
            listeners.forEach {
                it.onSocketClosed(id, unexpected, dnsState, ConnectionException("Websocket closed ($code): $reason", code))
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            dnsState = resolver.state
            Logger2.logFormattedWithTag(LogTag.CONNECTION, "onFailure($id): $t")
            if (id == webSocketId) listeners.forEach { it.onSocketError(id, dnsState) }
            failed(id, t is IOException, ErrorDetail("WebSocket Connection failure", 800120, t), response?.code ?: 0)
        }
    }

    private fun String.enc(): String = URLEncoder.encode(this, "UTF-8")
}
