/*
 * Handles the two kinds of timer callback that a Pinger uses, chosen by kind. Kind 0 decides
 * whether a ping is due, sends it through pinger.onPing and then arms a pong timer. Any other kind
 * reports a connection timeout through pinger.onTimeout. The pong timer is built with kind 1, so a
 * ping tick leads into the timeout path. The task reads and writes Pinger state: forcePing,
 * lastActiveAt, pingTimerRunning and pongTimer.
 */
package socket

import app.command.ActiveCommand
import app.units.Operation
import app.units.TimeoutListener
import app.exception.ConnectionException
import app.exception.ErrorDetail
import logging.LogTag
import logging.Logger2

/**
 * Timer callback of the [Pinger].
 */
class PingTimeoutTask(
    val pinger: Pinger,
    val kind: Int
) : TimeoutListener {

    override fun onTimeout(data: Any?) {
        when (kind) {
            // Sends a ping when forced or when the ping interval has passed
            0 -> {
                val tag = LogTag.PINGER
                Logger2.logFormattedWithTag(tag, ">> Pinger::onTimeout(timer : " + pinger.pingTimer + ")")
                // getAndSet clears the flag, so a forced ping applies to this one tick only.
                val forcedPing = pinger.forcePing.getAndSet(false)
                // The 500 ms added lets a tick that is slightly early still send. With an interval
                // of 15000 and last activity 14600 ms ago, diff is 15100, so the ping is not
                // skipped.
                val diff = System.currentTimeMillis() - pinger.lastActiveAt + 500
                if (!forcedPing && diff < pinger.pingIntervalMillis) {
                    Logger2.logFormattedWithTag(tag, "-- skip sendPing interval=" + pinger.pingIntervalMillis + ", diff=" + diff)
                } else {
                    Logger2.logFormattedWithTag(tag, "[Pinger] sendPing(forcedPing: " + forcedPing + ")")
                    val ping = ActiveCommand(pinger.context.isForeground)
                    try {
                        pinger.onPing(ping)
                    } catch (e: ErrorDetail) {
                        Logger2.logDebugMessage("Failed to send ping. e = " + e)
                    }
                    // This locks the same monitor as the @Synchronized stopPongTimer, so arming
                    // and stopping the pong timer cannot interleave. pingTimerRunning is checked
                    // inside the lock so that no pong timer is armed after the ping timer has
                    // stopped.
                    synchronized(pinger) {
                        if (!pinger.pingTimerRunning.get()) {
                            Logger2.logFormattedWithTag(LogTag.PINGER, "++ exit startPongTimer(), PingTimer is not running")
                        } else {
                            Logger2.logFormattedWithTag(LogTag.PINGER, "++ startPongTimer() pongTimer: " + pinger.pongTimer)
                            val timeout = pinger.pongTimeoutMillis.toLong()
                            // The new task has kind 1, so when this timer fires it takes the
                            // timeout branch below.
                            val pongTimer = Operation("pong", timeout, timeout, false, PingTimeoutTask(pinger, 1), null)
                            pinger.pongTimer = pongTimer
                            pongTimer.start()
                        }
                    }
                }
            }
            // The pong response did not arrive in time
            else -> {
                Logger2.logFormattedWithTag(LogTag.PINGER, "[Pinger] sendPing timeout")
                // The failure goes to the owner through the onTimeout callback given to Pinger.
                pinger.onTimeout(ConnectionException("sendPing timed out.", null))
            }
        }
    }
}
