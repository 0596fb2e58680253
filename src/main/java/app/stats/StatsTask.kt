/*
 * A Callable queued on StatsManager's executor. Depending on op, it either has each collector load
 * its pending stats or runs an immediate send pass.
 */
package app.stats

import java.util.concurrent.Callable

internal class StatsTask(
    private val op: Int,
    private val manager: StatsManager
) : Callable<Unit> {

    override fun call(): Unit {
        // Op 0 has every collector take back its stored stats; any other value runs a send pass.
        return when (op) {
            0 -> onInitialized()
            else -> onSendStatsTaskInvoked()
        }
    }

    private fun onSendStatsTaskInvoked() {
        // A send pass does nothing unless the state is ENABLED. Each collector then gets its
        // current config, immediate set to true and no fixed delay, so a random delay applies.
        if (manager.state != StatsState.ENABLED) return
        for (config in manager.collectors.keys) {
            val statConfig = manager.getStatConfig(config)
            manager.collectors[config]?.let { manager.sendStatsIfPossible(statConfig, it, true, null) }
        }
    }

    private fun onInitialized() {
        manager.collectors.values.forEach { statCollector ->
            statCollector.collector.loadPendingStats()
        }
    }
}
