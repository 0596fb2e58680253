/*
 * Buffers Stat2 events as a set of JSON strings in a private preferences file, together with a
 * running count and a last-sent timestamp. appendStat2 and saveStats write the set, loadStats
 * rebuilds typed stats from it, and the clear methods remove all of it or part of it. Each writing
 * method is synchronized on the instance and reads, modifies and rewrites the whole set.
 */
package app.stats

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import logging.Logger2.logDebugMessage
import logging.Logger2.logException
import sdk.auth.GsonHolder
import util.JsonUtils

/**
 * This is storage for pending stats to be uploaded.
 */
class StatStorage(context: Context, appId: String) {

    val preferences: SharedPreferences by lazy { context.getSharedPreferences("stats", Context.MODE_PRIVATE) }

    init {
        resetOnAppIdChange(preferences, appId)
    }

    @Synchronized
    fun appendStat2(stat: Stat2) {
        logDebugMessage("appendStat(stat: $stat)")
        val stats = loadStats() + stat
        // The count grows by one on every call, even when the new JSON equals a stored string and
        // the set does not grow, so the count can exceed the number of entries.
        val count = preferences.getInt(PREFERENCE_KEY_STAT_COUNT, 0) + 1
        preferences.edit {
            putStringSet(PREFERENCE_KEY_STATS, stats.mapNotNullTo(LinkedHashSet()) { GsonHolder.toJson(it) })
            putInt(PREFERENCE_KEY_STAT_COUNT, count)
        }
    }

    @Synchronized
    fun updateLastSentAt2() {
        val currentTimestamp = System.currentTimeMillis()
        logDebugMessage("updateLastSentAt()")
        // With no stored value the default is 0, so the first call always writes.
        val value = preferences.getLong(PREFERENCE_KEY_LAST_SENT_AT, 0L)
        // The write is skipped unless the stored time is older than now. For example, a stored
        // 2000 with a current time of 1500 stays 2000, so the value never moves backwards.
        if (value < currentTimestamp) {
            preferences.edit {
                putLong(PREFERENCE_KEY_LAST_SENT_AT, currentTimestamp)
            }
        }
    }

    @Synchronized
    fun clearAll2() {
        logDebugMessage("clearAll()")
        // Removes every key in the file, including the last-sent time, which clearStats2 keeps.
        preferences.edit {
            clear()
        }
    }

    @Synchronized
    fun clearDisallowedStats2(allowedStatTypes: Set<StatEventType>) {
        logDebugMessage("clearDisallowedStats(allowedStatTypes: $allowedStatTypes)")
        // saveStats also resets the count to the number of stats kept.
        saveStats(
            loadStats().filter { allowedStatTypes.contains(it.type) }
        )
    }

    @Synchronized
    fun clearStats2() {
        logDebugMessage("clearStats()")
        preferences.edit {
            remove(PREFERENCE_KEY_STATS)
            putInt(PREFERENCE_KEY_STAT_COUNT, 0)
        }
    }

    /**
     * Rebuilds stats from the stored JSON. Entries that do not parse, lack a known "type", or fail
     * to deserialize are dropped, and deserialization failures are logged. This method is public
     * and not synchronized itself.
     */
    fun loadStats(): ArrayList<Stat2> =
        (preferences.getStringSet(PREFERENCE_KEY_STATS, mutableSetOf())?.toMutableSet() ?: mutableSetOf())
            .mapNotNullTo(ArrayList()) { json ->
                JsonUtils.asJsonObjectOrNull(json)?.let { jsonObject ->
                    StatEventType.fromValue(JsonUtils.getStringOrNull(jsonObject, "type"))?.let { type ->
                        try {
                            // The when has no else branch, so any new StatEventType entry must be
                            // handled here; NOTIFICATION_STATS and FEATURE_LOCAL_CACHE map to null
                            // and are skipped.
                            when (type) {
                                StatEventType.WS_CONNECT ->
                                    GsonHolder.fromJson(WebSocketConnectionStat::class.java, json)
                                StatEventType.WS_DISCONNECT ->
                                    GsonHolder.fromJson(WebSocketDisconnectedStat::class.java, json)
                                StatEventType.API_RESULT ->
                                    GsonHolder.fromJson(ApiResultStat::class.java, json)
                                StatEventType.NOTIFICATION_STATS -> null
                                StatEventType.FEATURE_LOCAL_CACHE_EVENT ->
                                    GsonHolder.fromJson(LocalCacheEventStat::class.java, json)
                                StatEventType.FEATURE_LOCAL_CACHE -> null
                            }
                        } catch (exception: Exception) {
                            logException(exception)
                            null
                        }
                    }
                }
            }

    @Synchronized
    fun saveStats(stats: List<Stat2>) {
        preferences.edit {
            // Identical JSON strings collapse into one entry in the set, while the count is the
            // size of the list.
            putStringSet(PREFERENCE_KEY_STATS, stats.map { GsonHolder.toJson(it) }.toSet())
            putInt(PREFERENCE_KEY_STAT_COUNT, stats.size)
        }
    }

    companion object {
        private const val PREFERENCE_KEY_LAST_SENT_AT = "PREFERENCE_KEY_LAST_SENT_AT"
        private const val PREFERENCE_KEY_STATS = "PREFERENCE_KEY_STATS"
        private const val PREFERENCE_KEY_STAT_COUNT = "PREFERENCE_KEY_STAT_COUNT"
    }
}
