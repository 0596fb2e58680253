package app.task

import app.stats.Stat2
import app.stats.StatTypeRegistry
import app.stats.StatsManager
import app.stats.StatsState

/**
 * The stats manager's steps run on its executor, by kind: 4 keeps a stat (first) in its collector
 * and sends when enough are kept; 5 tells every collector the new state (second) and, when enabled,
 * sends; 6 drops the kept stats of types the login's stat keys (second) no longer allow.
 */
class TaskRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val stat = first as Stat2? ?: return
                val manager = second as StatsManager
                val type = stat.type.statConfigType
                val collector = manager.collectors[type] ?: return
                if (collector.collector.saveStats(manager.state, stat)) {
                    manager.sendStatsIfPossible(manager.getStatConfig(type), collector, false, null)
                }
            }
            5 -> {
                val manager = first as StatsManager
                val state = second as StatsState
                manager.collectors.forEach { (type, collector) ->
                    collector.collector.onStatStatusChanged(state, manager.getStatConfig(type))
                    if (state == StatsState.ENABLED) {
                        manager.sendStatsIfPossible(manager.getStatConfig(type), collector, false, null)
                    }
                }
            }
            else -> {
                val manager = first as StatsManager
                val allowed = (second as Set<*>).flatMap { StatTypeRegistry.statTypesByKey[it] ?: emptyList() }.toSet()
                manager.collectors.values.forEach { collector ->
                    val dropped = collector.collector.getStats(Int.MAX_VALUE)
                        .filter { it is Stat2 && !allowed.contains(it.type) }
                    if (dropped.isNotEmpty()) collector.collector.removeStats(dropped.toSet())
                }
            }
        }
    }
}
