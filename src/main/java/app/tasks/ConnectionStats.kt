package app.tasks

import app.protocol.CommandPayload
import app.stats.StatsManager
import app.stats.WebSocketDisconnectedStat

/** What a connection reports to the SDK's stats: how its websocket ended, and its session events. */
class ConnectionStats internal constructor(private val stats: StatsManager) {
    /** The websocket was disconnected with [code] (0 when asked for) for [cause]. */
    fun A(code: Int, cause: String) {
        stats.appendStat(WebSocketDisconnectedStat(success = code == 0, errorCode = code, errorDescription = cause))
    }

    /** A session event of this connection. */
    fun k(event: Any) {
        stats.onCommand(event as CommandPayload)
    }
}
