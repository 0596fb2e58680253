/*
 * Persists keyed stats in a private preferences file, one JSON entry per key. Repeated saves for
 * the same key are merged, and deleted keys are marked so that later saves for them are dropped.
 */
package app.stats

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import sdk.auth.GsonHolder

/**
 * This is storage for pending stats to be uploaded.
 */
class PendingStatStore(context: Context, appId: String) {

    val preferences: SharedPreferences by lazy { context.getSharedPreferences("pending_stats", Context.MODE_PRIVATE) }

    /**
     * Reading preferences here opens the lazy file as soon as the store is constructed.
     */
    init {
        resetOnAppIdChange(preferences, appId)
    }

    @Synchronized
    fun deleteStats(stats: List<Any>) {
        val keys = stats.filterIsInstance<KeyedStat>().map(KeyedStat::key).toSet()
        preferences.edit {
            // Keys get a "deleted" marker instead of being removed, and saveStat checks for that
            // marker; items that are not a KeyedStat are ignored.
            keys.forEach { putString(it, "deleted") }
        }
    }

    @Synchronized
    fun saveStat(stat: KeyedStat) {
        val json = preferences.getString(stat.key, null)
        if (json == "deleted") return
        // Any stored entry is read back as LocalCacheStat, whatever the incoming stat's type, and
        // then merged; with no stored entry the stat is saved as it is.
        val existingStat = json?.let { GsonHolder.fromJson(LocalCacheStat::class.java, it) }
        preferences.edit {
            putString(stat.key, GsonHolder.toJson(existingStat?.merge(stat) ?: stat))
        }
    }

    companion object {
        private const val PREFERENCE_KEY_LAST_SENT_AT = "PREFERENCE_KEY_LAST_SENT_AT"
        private const val PREFERENCE_KEY_APP_ID = "PREFERENCE_KEY_APP_ID"

        @JvmStatic
        fun isStatKey(key: String): Boolean {
            // If key is neither of two below,
            // the key is used for stats data.
            return key != PREFERENCE_KEY_LAST_SENT_AT && key != PREFERENCE_KEY_APP_ID
        }
    }
}
