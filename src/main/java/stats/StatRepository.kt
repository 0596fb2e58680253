package stats

import app.exception.ErrorDetail
import app.stats.Stat2
import app.stats.StatConfig
import app.stats.StatsState

/**
 * Where the stats of one config type wait to be uploaded: kept as the stats state allows, handed
 * out from the oldest, dropped once sent.
 */
interface StatRepository {
    /** Keeps the stat as state allows; false when it is not kept. */
    fun saveStats(state: StatsState, stat: Stat2): Boolean

    /** Takes back the stats stored before the SDK started. */
    fun loadPendingStats()

    fun onStatStatusChanged(state: StatsState, config: StatConfig)

    /** The oldest count stats waiting to be sent. */
    fun getStats(count: Int): List<Any?>

    /** After an upload of stats (the head getStats gave): without error they are dropped. */
    fun onStatsSent(stats: List<*>, error: ErrorDetail?)

    fun removeStats(keys: Set<*>)

    /** Whether the stats kept are enough, or old enough, to be sent now. */
    fun shouldSendStats(config: StatConfig, fromAuth: Boolean): Boolean

    fun clearStats()
}
