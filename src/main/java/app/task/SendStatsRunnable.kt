package app.task

import app.collector.StatCollector
import app.stats.Stat2
import app.stats.StatConfig
import app.stats.StatEventType
import app.units.ErrorResponse
import logging.Logger2

/**
 * One upload of a collector's stats: the oldest maxCountPerRequest stats, of them the allowed types
 * go out through the collector's flush; the repository is told the result (sent stats are dropped,
 * those of types no longer allowed with them). The collector's flushing flag is cleared at the end.
 */
class SendStatsRunnable(
    private val request: StatCollector,
    private val allowedStatTypes: Set<StatEventType>,
    private val statConfig: StatConfig,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            val taken = request.collector.getStats(statConfig.maxCountPerRequest)
            val allowed = taken.filterIsInstance<Stat2>().filter { allowedStatTypes.contains(it.type) }
            Logger2.logDebugMessage("sendStats(${request.type}) kind: $kind, stats: ${taken.size}, allowed: ${allowed.size}")
            if (taken.isEmpty()) return
            val error = if (allowed.isEmpty()) null else (request.onFlushed(allowed) as? ErrorResponse)?.exception
            request.collector.onStatsSent(taken, error)
        } finally {
            request.isFlushing.set(false)
        }
    }
}
