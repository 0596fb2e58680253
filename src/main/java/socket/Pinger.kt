package socket

import app.command.ActiveCommand
import app.units.Operation
import sdk.auth.SdkContext
import app.exception.ConnectionException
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
    val onPing: (ActiveCommand) -> Unit, // throws ErrorDetail
    val onTimeout: (ConnectionException) -> Unit
) {

    /**
     * Drives periodic pings; its task uses kind 0.
     */
    var pingTimer: Operation? = null

    /**
     * Set only while a pong is awaited; its expiry reports a timeout through onTimeout.
     */
    var pongTimer: Operation? = null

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
        Logger2.logFormattedWithTag(LogTag.PINGER, "++ stopPongTimer() pongTimer: " + pongTimer)
        pongTimer?.stop(true)
        pongTimer = null
    }
}
