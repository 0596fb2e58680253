/*
 * Backs the buffered repository with a StatsStorage opened lazily on first use. Whether appended
 * or replaced, only ReceiveMessage stats are kept.
 */
package app.stats

import android.content.Context
import app.defaults.BufferedStatRepository

/** The notification stats ("noti:stats"), kept in their own store. */
internal class NotificationStatCollector(context: Context, appId: String) : BufferedStatRepository() {
    private val store by lazy { StatsStorage(context, appId) }

    override fun storeAppend(stat: Stat2) {
        // Rewrites the whole stored list with the new stat at its end. Other stat types are
        // dropped.
        if (stat is ReceiveMessage) store.saveStats(store.loadStats() + stat)
    }

    override fun storeLoad(): List<Stat2> = store.loadStats()

    override fun storeReplace(stats: List<Stat2>) = store.saveStats(stats.filterIsInstance<ReceiveMessage>())

    override fun storeClear() = store.clearStats()

    /**
     * Null, rather than 0, until a send has been marked.
     */
    override fun lastSentAt(): Long? =
        store.preferences.takeIf { it.contains("PREFERENCE_KEY_LAST_SENT_AT") }?.getLong("PREFERENCE_KEY_LAST_SENT_AT", 0L)

    override fun markSent() = StatsStorage.updateLastSentAt(store)
}
