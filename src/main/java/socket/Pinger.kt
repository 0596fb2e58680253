package socket

import command.PingCommand
import common.MessageRange
import sdk.auth.SdkContext
import exception.ConnectionException
import logging.LogTag
import logging.Logger2

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps connection refreshed and detects timeout of the connection.
 */
class Pinger(
    val context: SdkContext,
    val pingIntervalMillis: Int,
    val pongTimeoutMillis: Int,
    val onPing: (PingCommand) -> Unit, // throws ErrorDetail
    val onTimeout: (ConnectionException) -> Unit
) {

    /**
     * Drives periodic pings; its task uses kind 0.
     */
    var pingTimer: MessageRange? = null

    /**
     * Set only while a pong is awaited; its expiry reports a timeout through onTimeout.
     */
    var pongTimer: MessageRange? = null

    // Time in millis the ping interval is measured from
    var lastActiveAt: Long = 0

    // Marker whether to send Ping forcibly
    val forcePing = AtomicBoolean(true)

    val pingTimerRunning = AtomicBoolean(false)

    /**
     * Synchronized with the pong-timer start in PingTimeoutTask, so a stop never leaves a timer
     * running.
     */
    @Synchronized
    fun stopPongTimer() {
        Logger2.logTagged(LogTag.PINGER, "++ stopPongTimer() pongTimer: " + pongTimer)
        pongTimer?.stop(true)
        pongTimer = null
    }
}
