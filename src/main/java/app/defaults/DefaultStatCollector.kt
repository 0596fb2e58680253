package app.defaults

import android.content.Context
import app.exception.ErrorDetail
import app.stats.Stat2
import app.stats.StatConfig
import app.stats.StatStorage
import app.stats.StatsState
import stats.StatRepository

/**
 * A stats repository keeping its stats in memory and in a store: while the stats state is PENDING
 * they wait aside, once uploads are on they queue to be sent, oldest first; sent ones leave both.
 */
abstract class BufferedStatRepository : StatRepository {
    private val cached = ArrayList<Stat2>()
    private val pending = ArrayList<Stat2>()

    protected abstract fun storeAppend(stat: Stat2)
    protected abstract fun storeLoad(): List<Stat2>
    protected abstract fun storeReplace(stats: List<Stat2>)
    protected abstract fun storeClear()
    /** When stats were last sent; null before the first upload. */
    protected abstract fun lastSentAt(): Long?
    protected abstract fun markSent()

    override fun saveStats(state: StatsState, stat: Stat2): Boolean {
        when (state) {
            StatsState.DISABLED -> return false
            StatsState.PENDING -> synchronized(pending) { pending.add(stat) }
            StatsState.ENABLED, StatsState.COLLECT_ONLY -> synchronized(cached) { cached.add(stat) }
        }
        storeAppend(stat)
        return true
    }

    override fun loadPendingStats() {
        val stored = storeLoad()
        synchronized(pending) { pending.addAll(stored) }
    }

    override fun onStatStatusChanged(state: StatsState, config: StatConfig) {
        when (state) {
            StatsState.DISABLED -> clearStats()
            StatsState.ENABLED, StatsState.COLLECT_ONLY -> {
                // The waiting stats are taken out under their lock and queued after it.
                val waiting = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
                synchronized(cached) { cached.addAll(waiting) }
            }
            StatsState.PENDING -> Unit
        }
    }

    override fun getStats(count: Int): List<Any?> = synchronized(cached) { cached.take(count) }

    override fun onStatsSent(stats: List<*>, error: ErrorDetail?) {
        if (error != null) return
        // The stats sent are the head getStats gave; the rest stay, in memory and in the store.
        val remaining = synchronized(cached) {
            val rest = cached.drop(stats.size)
            cached.clear()
            cached.addAll(rest)
            rest
        }
        markSent()
        storeReplace(remaining + synchronized(pending) { pending.toList() })
    }

    override fun removeStats(keys: Set<*>) {
        synchronized(cached) { cached.removeAll(keys) }
        synchronized(pending) { pending.removeAll(keys) }
        storeReplace(synchronized(cached) { cached.toList() } + synchronized(pending) { pending.toList() })
    }

    /**
     * Never with lowerThreshold stats or fewer. At login (fromAuth) once batchSec have passed since
     * the last upload; otherwise when exactly minCount stats or a multiple of 20 are queued.
     */
    override fun shouldSendStats(config: StatConfig, fromAuth: Boolean): Boolean {
        val size = synchronized(cached) { cached.size }
        if (size <= config.lowerThreshold) return false
        if (!fromAuth) {
            return config.minCount >= 0 && (size == config.minCount || size % 20 == 0)
        }
        val now = System.currentTimeMillis()
        return now - (lastSentAt() ?: now) >= config.batchSec * 1000
    }

    override fun clearStats() {
        synchronized(cached) { cached.clear() }
        synchronized(pending) { pending.clear() }
        storeClear()
    }
}

/** The stats sent as they happen (API results, websocket connects and disconnects, local cache events). */
class DefaultStatCollector(context: Context, appId: String) : BufferedStatRepository() {
    private val store by lazy { StatStorage(context, appId) }

    override fun storeAppend(stat: Stat2) = store.appendStat2(stat)

    override fun storeLoad(): List<Stat2> = store.loadStats()

    override fun storeReplace(stats: List<Stat2>) = store.saveStats(stats)

    override fun storeClear() = store.clearStats2()

    override fun lastSentAt(): Long? =
        store.preferences.takeIf { it.contains("PREFERENCE_KEY_LAST_SENT_AT") }?.getLong("PREFERENCE_KEY_LAST_SENT_AT", 0L)

    override fun markSent() = store.updateLastSentAt2()
}
