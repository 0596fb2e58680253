package app.daily

import android.content.Context
import app.exception.ErrorDetail
import app.stats.KeyedStat
import app.stats.LocalCacheStat
import app.stats.PendingStatStore
import app.stats.StatConfig
import app.stats.StatsState
import sdk.auth.GsonHolder
import stats.StatRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The stats collected once a day (the local cache use): a day's stat is merged into the one kept
 * for that day, and a day's stat is sent once the day is over; a sent day is kept as deleted so a
 * late stat of it isn't sent again.
 */
internal class DailyStatCollector(context: Context, appId: String) : StatRepository {
    private val store by lazy { PendingStatStore(context, appId) }

    override fun saveStats(state: StatsState, stat: app.stats.Stat2): Boolean {
        if (state == StatsState.DISABLED || stat !is KeyedStat) return false
        store.saveStat(stat)
        return true
    }

    /** The stats stay in their store; nothing is held in memory. */
    override fun loadPendingStats() = Unit

    override fun onStatStatusChanged(state: StatsState, config: StatConfig) {
        if (state == StatsState.DISABLED) clearStats()
    }

    /** The kept stats of the days before today, oldest first. */
    override fun getStats(count: Int): List<Any?> {
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        return store.preferences.all.entries
            .filter { (key, value) -> PendingStatStore.isStatKey(key) && value != "deleted" && !key.endsWith("/$today") }
            .mapNotNull { (_, value) -> (value as? String)?.let { GsonHolder.fromJson(LocalCacheStat::class.java, it) } }
            .sortedBy { it.ts }
            .take(count)
    }

    override fun onStatsSent(stats: List<*>, error: ErrorDetail?) {
        if (error != null) return
        store.deleteStats(stats.filterNotNull())
        store.preferences.edit().putLong("PREFERENCE_KEY_LAST_SENT_AT", System.currentTimeMillis()).apply()
    }

    override fun removeStats(keys: Set<*>) = store.deleteStats(keys.filterNotNull())

    /** Once a finished day's stat is kept, and (at login) a batch period after the last upload. */
    override fun shouldSendStats(config: StatConfig, fromAuth: Boolean): Boolean {
        if (getStats(1).isEmpty()) return false
        val lastSentAt = store.preferences.getLong("PREFERENCE_KEY_LAST_SENT_AT", 0L)
        return System.currentTimeMillis() - lastSentAt >= config.batchSec * 1000
    }

    override fun clearStats() {
        val keys = store.preferences.all.keys.filter { PendingStatStore.isStatKey(it) }
        store.preferences.edit().apply { keys.forEach { remove(it) } }.apply()
    }
}
